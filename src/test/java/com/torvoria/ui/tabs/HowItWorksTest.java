package com.torvoria.ui.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.torvoria.R;
import com.torvoria.video.PlayVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HowItWorksTest {

    @Test
    public void playAndCloseReachTheCallback() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> calls = new ArrayList<>();
        HowToUseTorvoriaDialog dialog = new HowToUseTorvoriaDialog();
        dialog.setCallback(new HowToUseTorvoriaDialog.HowToUseTorvoriaDialogCallback() {
            @Override public void onCloseClick() { calls.add("close"); }
            @Override public void onPlayVideoClicked() { calls.add("play"); }
        });
        dialog.showNow(activity.getSupportFragmentManager(), "how");
        Dialog shown = dialog.getDialog();

        shown.findViewById(R.id.btn_play).performClick();
        shown.findViewById(R.id.iv_close).performClick();

        assertEquals(List.of("play", "close"), calls);
    }

    @Test
    public void videoCloseFinishesThePlayer() {
        PlayVideoActivity player = Robolectric.buildActivity(PlayVideoActivity.class).setup().get();

        player.findViewById(R.id.iv_close).performClick();
        // Butter Knife blocks every click until its re-enable task runs on the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(player.isFinishing());
    }
}
