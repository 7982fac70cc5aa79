/*
 * Compound button that shows a count and switches between a green active look and a gray idle
 * look. setCount stores the count, shifts the current domain to previous, records the new one as
 * current and restyles the button. A positive count on a domain that changed since the last call
 * plays a GIF animation before settling on the green icon, and a positive count on an unchanged
 * domain goes straight to green. Clicks on the root view reach the listener set through
 * setOnClickListener.
 */
package com.torvoria.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvoria.R;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Torvoria count button. A positive count turns it green and shows the count badge; zero or less
 * turns it gray and hides the badge.
 */
public class TorvoriaButton extends ConstraintLayout {

    @BindView(R.id.torvoria_view_text_tv)
    TextView mCountTv;
    @BindView(R.id.torvoria_view_root)
    ConstraintLayout mRoot;
    @BindView(R.id.torvoria_view_text_circle_bg_cv)
    CardView mTextBackgroundCv;
    @BindView(R.id.torvoria_view_image_iv)
    ImageView mButtonImgIv;
    @BindView(R.id.torvoria_view_background_iv)
    ImageView mBackgroundIv;
    @BindView(R.id.animation_view)
    GifImageView ivAnimation;

    private int mCount = 0;

    /**
     * These hold the two most recent domains passed to setCount, except the literal that setCount
     * skips. Both start empty.
     */
    private String previousDomain = "";
    private String currentDomain = "";

    private OnTorvoriaClickListener mListener;

    public interface OnTorvoriaClickListener {
        void onClick();
    }

    public TorvoriaButton(Context context) {
        super(context);
        initView();
    }

    public TorvoriaButton(Context context,
                       AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TorvoriaButton(Context context,
                       AttributeSet attrs,
                       int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @OnClick(R.id.torvoria_view_root)
    public void onClick() {
        if (mListener != null) {
            mListener.onClick();
        }
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.widget_torvoria_button, this, true);
        ButterKnife.bind(this, view);
    }

    public void setCount(int count, String domain) {
        mCount = count;

        // A domain equal to this literal updates the count but leaves the domain history alone.
        // For example, the calls a.com, then the literal, then a.com leave previous and current
        // both a.com on the third call, so no animation plays.
        if (!domain.equals("dummyurl.com")) {
            previousDomain = currentDomain;
            currentDomain = domain;
        }
        configureButtonState();
    }

    public int getCount() {
        return mCount;
    }

    /**
     * This overload takes the button's own callback type. Clicks reach it from the bound root
     * view, not through View's click listener.
     */
    public void setOnClickListener(OnTorvoriaClickListener listener) {
        mListener = listener;
    }


    private void configureButtonState() {
        if (mCount > 0) {
            enableButton();
        } else {
            disableButton();
        }
    }

    private void enableButton() {

        // The two strings are equal here, so the second part only rules out both being empty, as
        // on a first call with an empty domain. For example, previous a.com and current a.com give
        // the static icon, while previous empty and current a.com play the animation.
        if (currentDomain.equals(previousDomain) && (!currentDomain.equals("") || !previousDomain.equals(""))) {
            mButtonImgIv.setVisibility(View.VISIBLE);
            mBackgroundIv.setImageDrawable(getContext().getDrawable(R.drawable.bg_torvoria_btn_green));
            mButtonImgIv.setImageDrawable(getContext().getDrawable(R.drawable.ic_torvoria_white));

        } else {
            try {
                // The GIF is loaded from resources on each domain change. An IOException falls
                // back to the same static green state as the branch above.
                GifDrawable gifDrawable = new GifDrawable(getResources(), R.drawable.logo_animation);
                gifDrawable.setLoopCount(0);
                gifDrawable.addAnimationListener(loopNumber -> {
                    // The bound views can be nulled by unbind before this callback arrives, so it
                    // checks them first.
                    if (mBackgroundIv != null && mButtonImgIv != null && ivAnimation != null) {
                        mBackgroundIv.setVisibility(View.VISIBLE);
                        mButtonImgIv.setVisibility(View.VISIBLE);
                        mBackgroundIv.setImageDrawable(getContext().getDrawable(R.drawable.bg_torvoria_btn_green));
                        mButtonImgIv.setImageDrawable(getContext().getDrawable(R.drawable.ic_torvoria_white));
                        ivAnimation.setVisibility(View.GONE);
                    }
                });
                // The icon stays hidden while the GIF plays and comes back in the animation
                // listener.
                mButtonImgIv.setVisibility(View.GONE);
                ivAnimation.setVisibility(View.VISIBLE);
                ivAnimation.setImageDrawable(gifDrawable);
            } catch (IOException e) {
                e.printStackTrace();
                ivAnimation.setVisibility(View.GONE);
                mButtonImgIv.setVisibility(View.VISIBLE);
                mBackgroundIv.setImageDrawable(getContext().getDrawable(R.drawable.bg_torvoria_btn_green));
                mButtonImgIv.setImageDrawable(getContext().getDrawable(R.drawable.ic_torvoria_white));
            }

        }
        // Both branches reach this, so the badge shows the count even while the animation is still
        // playing.
        mTextBackgroundCv.setVisibility(VISIBLE);
        mCountTv.setText(String.valueOf(mCount));
    }

    private void disableButton() {

        // Also hides any animation still on screen, so a count that drops to zero shows the gray
        // icon at once.
        ivAnimation.setVisibility(View.GONE);
        mButtonImgIv.setVisibility(View.VISIBLE);
        mBackgroundIv.setImageDrawable(getContext().getDrawable(R.drawable.bg_torvoria_btn_gray));
        mButtonImgIv.setImageDrawable(getContext().getDrawable(R.drawable.ic_torvoria_black));

        mTextBackgroundCv.setVisibility(GONE);
        // The text is still updated even though its badge is hidden.
        mCountTv.setText(String.valueOf(mCount));
    }
}
