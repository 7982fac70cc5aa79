/*
 * Shows a tappable save-to-wishlist control. It inflates its own layout into this RelativeLayout
 * and binds the heart icon, label and wrapper through ButterKnife. A tap on the wrapper reaches
 * onClick, which passes it to the one listener stored by setOnClickListener. The caller switches
 * between the saved and unsaved looks with enableButton and disableButton, and the view keeps no
 * record of which look is showing.
 */
package com.torvoria.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvoria.R;

public class SaveWishlistButton extends RelativeLayout {

    private static final String TAG = SaveWishlistButton.class.getName();

    @BindView(R.id.wishlist_dialog_new_item_save_button_heart)
    ImageView mHeartIv;

    @BindView(R.id.wishlist_dialog_new_item_save_button_text)
    TextView mBtnTitle;

    @BindView(R.id.wishlist_dialog_new_item_save_button_wrapper)
    RelativeLayout mRoot;

    private SaveToWishlistButtonListener mListener;

    public SaveWishlistButton(Context context) {
        super(context);
        initView();
    }

    public SaveWishlistButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SaveWishlistButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Runs when the wrapper is tapped; if no listener has been set, the tap is dropped.
     */
    @OnClick(R.id.wishlist_dialog_new_item_save_button_wrapper)
    public void onClick() {
        if (mListener != null) {
            mListener.onClick();
        }
    }

    /**
     * Every constructor ends here, so the child views and the click binding exist before any
     * setter can touch them. Inflating with attachToRoot true makes the layout's views children of
     * this view.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ButterKnife.bind(this, inflater.inflate(R.layout.widget_save_wishlist_button, this, true));
    }

    /**
     * Overloads rather than overrides View.setOnClickListener, so it takes the wishlist listener
     * type, and a later call replaces the earlier listener.
     */
    public void setOnClickListener(SaveToWishlistButtonListener listener) {
        this.mListener = listener;
    }

    /**
     * Sets the saved look: pink heart, pink text and the saved label. disableButton restores the
     * matching black, unsaved look.
     */
    public void enableButton() {
        mRoot.setBackground(getContext().getDrawable(R.drawable.bg_save_to_wishlist_enabled));
        mHeartIv.setImageDrawable(getContext().getDrawable(R.drawable.ic_like_pink));
        mBtnTitle.setText(getContext().getString(R.string.saved));
        mBtnTitle.setTextColor(getContext().getResources().getColor(R.color.color_pink));
    }

    public void disableButton() {
        mRoot.setBackground(getContext().getDrawable(R.drawable.bg_save_to_wishlist_disabled));
        mHeartIv.setImageDrawable(getContext().getDrawable(R.drawable.ic_like_black));
        mBtnTitle.setText(getContext().getString(R.string.save));
        mBtnTitle.setTextColor(getContext().getResources().getColor(R.color.color_black));
    }

    public interface SaveToWishlistButtonListener {
        void onClick();
    }

}
