/*
 * Shows the how-to-use dialog with the app's dark dialog theme and forwards its clicks to an
 * optional callback. The play button goes to onPlayVideoClicked, and the close icon and the root
 * view both go to onCloseClick. The handlers never dismiss the dialog themselves, so closing it is
 * left to the callback's implementer.
 */
package com.torvoria.ui.tabs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.torvoria.R;

import java.util.Objects;

public class HowToUseTorvoriaDialog extends DialogFragment {
    private HowToUseTorvoriaDialogCallback callback;

    public HowToUseTorvoriaDialog() {
        // STYLE_NORMAL, so only the theme changes. It is set in the constructor so it applies
        // before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.AppTheme_Dark_HowToUseDialog);
    }


    /**
     * Each click reads this field when it happens, so the callback may be set before or after the
     * dialog is shown; with no callback set, clicks do nothing.
     */
    public void setCallback(HowToUseTorvoriaDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);


        // The view is inflated without a parent, so layout parameters declared on the layout's
        // root are not applied; requireNonNull throws if the fragment has no activity.
        View view = Objects.requireNonNull(getActivity()).getLayoutInflater()
                .inflate(R.layout.dialog_how_it_work, null, false);

        view.findViewById(R.id.btn_play).setOnClickListener(v -> {
            if (callback != null) {
                callback.onPlayVideoClicked();
            }
        });

        view.findViewById(R.id.iv_close).setOnClickListener(v -> {
            if (callback != null) {
                callback.onCloseClick();
            }
        });

        view.findViewById(R.id.root).setOnClickListener(v -> {
            if (callback != null) {
                callback.onCloseClick();
            }
        });

        dialog.setContentView(view);

        return dialog;
    }

    public interface HowToUseTorvoriaDialogCallback {
        void onCloseClick();

        void onPlayVideoClicked();
    }

}
