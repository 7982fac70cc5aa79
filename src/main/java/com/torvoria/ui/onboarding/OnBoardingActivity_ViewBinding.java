/*
 * Fills the activity's two bound view fields by looking up their ids under a root view, and clears
 * them again on unbind.
 */
package com.torvoria.ui.onboarding;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoria.R;

import me.relex.circleindicator.CircleIndicator;

public class OnBoardingActivity_ViewBinding implements Unbinder {
    private OnBoardingActivity target;

    @UiThread
    public OnBoardingActivity_ViewBinding(OnBoardingActivity target) {
        // Uses the window's decor view as the root for the lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OnBoardingActivity_ViewBinding(OnBoardingActivity target, View source) {
        this.target = target;

        // Throws if the view is missing or not of the given type, naming the field in the message.
        target.mPromoViewPager = Utils.findRequiredViewAsType(source, R.id.onboarding_promo_viewpager, "field 'mPromoViewPager'", ViewPager.class);
        target.mPageIndicator = Utils.findRequiredViewAsType(source, R.id.onboarding_page_indicator, "field 'mPageIndicator'", CircleIndicator.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OnBoardingActivity target = this.target;
        // Unbinding twice throws rather than clearing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPromoViewPager = null;
        target.mPageIndicator = null;
    }
}
