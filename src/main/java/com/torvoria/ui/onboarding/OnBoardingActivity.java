/*
 * Runs the onboarding screen: a ViewPager of three fixed pages with a circle page indicator.
 * onCreate lets the window draw behind the system bars, binds views with ButterKnife, adjusts the
 * indicator's margins, creates the presenter and then builds the pager. Skipping finishes the
 * activity and asks the presenter to open the tab activity.
 */
package com.torvoria.ui.onboarding;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvoria.R;
import com.torvoria.ui.onboarding.first.FirstPageFragment;
import com.torvoria.ui.onboarding.second.SecondPageFragment;
import com.torvoria.ui.onboarding.third.ThirdPageFragment;
import com.torvoria.utils.Utils;

import me.relex.circleindicator.CircleIndicator;

public class OnBoardingActivity extends AppCompatActivity implements OnboardingContract.IOnboardingView {

    @BindView(R.id.onboarding_promo_viewpager)
    ViewPager mPromoViewPager;

    @BindView(R.id.onboarding_page_indicator)
    CircleIndicator mPageIndicator;

    private PromoViewpagerAdapter promoAdapter;

    private OnboardingContract.IOnBoardingPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Lets the layout extend under the system bars; the pages add status bar padding
        // themselves.
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_on_boarding);
        // Must come before setMargins and showPromo, which read the bound views.
        ButterKnife.bind(this);
        setMargins();
        mPresenter = new OnboardingPresenter(OnBoardingActivity.this, this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From Android P on, content may also extend into a display cutout on the short edges.
            getWindow().getAttributes().layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        showPromo();
    }

    private void setMargins() {
        // Only when there is no navigation bar: left 32dp and bottom 35dp, with top and right
        // reset to zero.
        if (!Utils.isNavigationBarAvailable()) {
            ConstraintLayout.LayoutParams lp =
                    ((ConstraintLayout.LayoutParams) mPageIndicator.getLayoutParams());
            lp.setMargins(Utils.convertDpToPixel(32, OnBoardingActivity.this), 0, 0, Utils.convertDpToPixel(35, OnBoardingActivity.this));
            mPageIndicator.setLayoutParams(lp);
        }
    }

    /**
     * Pages are added before setAdapter, and the indicator is attached afterwards so it sees all
     * three pages.
     */
    private void initPromoViewPager() {
        promoAdapter = new PromoViewpagerAdapter(getSupportFragmentManager());
        addPromoFragment();
        mPromoViewPager.setAdapter(promoAdapter);
        mPageIndicator.setViewPager(mPromoViewPager);
    }

    private void addPromoFragment() {
        promoAdapter.addFragment(new FirstPageFragment());
        promoAdapter.addFragment(new SecondPageFragment());
        promoAdapter.addFragment(new ThirdPageFragment());
    }

    public void showPromo() {
        initPromoViewPager();
        // Starts on the first page with a smooth scroll.
        mPromoViewPager.setCurrentItem(0, true);
    }

    /**
     * Takes a View so it can serve as a click handler; the view is not used.
     */
    public void onSkipped(View view) {
        closePromo();
    }


    public void closePromo() {
        // finish() only marks the activity to close, so the navigation call below still runs.
        finish();
        mPresenter.openTabActivity();
    }
}
