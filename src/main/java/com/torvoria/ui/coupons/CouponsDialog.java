/*
 * A full-screen bottom dialog that lists the coupons given to newInstance and reports user actions
 * to a CouponsDialogListener. onCreate reads the arguments; onCreateView binds the views, fills
 * the list and shows either the first logo found or the domain taken from the title. Coupon rows
 * call back through the CouponsAdapterListener methods: a deal is forwarded to the listener, while
 * a code is copied to the clipboard, its affiliate link is loaded in an off-screen WebView, and
 * the listener is told. Close, go-to-site and back taps reach the listener only when it is an
 * ExtendedCouponsDialogListener; otherwise close animates the dialog away itself.
 */
package com.torvoria.ui.coupons;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.torvoria.R;
import com.torvoria.data.entities.Coupon;
import com.torvoria.tools.AnalyticsInstance;
import com.torvoria.utils.GlideUtils;
import com.torvoria.utils.ValidationsUtils;

import java.net.URISyntaxException;
import java.util.ArrayList;

/**
 * Displays a list of available coupons
 */
public class CouponsDialog extends DialogFragment implements CouponsAdapter.CouponsAdapterListener {
    /**
     * Bundle keys shared by newInstance and onCreate.
     */
    private static final String ARG_COUPONS = "coupons";
    private static final String ARG_TITLE = "title";
    private static final String ARG_SHOW_NAVIGATION = "show_navigation";

    @BindView(R.id.coupons_dialog_recycler)
    RecyclerView mCouponsRecycler;
    @BindView(R.id.coupons_dialog_title_tv)
    TextView mTitleTv;
    @BindView(R.id.coupons_dialog_lock_iv)
    ImageView mLogoIv;
    @BindView(R.id.coupons_dialog_wrapper)
    FrameLayout mRoot;
    @BindView(R.id.coupons_dialog_navigation)
    Group mNavigation;

    private CouponsDialogListener mListener;
    private CouponsAdapter mAdapter;

    private WebView mWebView;

    private ArrayList<Coupon> mCouponsList;
    private String mTitle;
    /**
     * Set from the arguments in onCreate and unboxed in onCreateView, so the dialog should be
     * created through newInstance.
     */
    private Boolean mShowNavigation;

    public CouponsDialog() {
    }

    /**
     * Arguments go in a Bundle so they survive recreation.
     */
    public static CouponsDialog newInstance(ArrayList<Coupon> coupons, String title, Boolean showNavigation) {
        CouponsDialog couponsDialog = new CouponsDialog();
        Bundle args = new Bundle();
        args.putSerializable(ARG_COUPONS, coupons);
        args.putString(ARG_TITLE, title);
        args.putBoolean(ARG_SHOW_NAVIGATION, showNavigation);
        couponsDialog.setArguments(args);
        return couponsDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Unchecked cast; the Bundle holds the list that newInstance stored.
            mCouponsList = (ArrayList<Coupon>) getArguments().getSerializable(ARG_COUPONS);
            mTitle = getArguments().getString(ARG_TITLE);
            mShowNavigation = getArguments().getBoolean(ARG_SHOW_NAVIGATION);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.coupons_dialog, container, false);

        ButterKnife.bind(this, view);

        fillCouponsList();

        // The navigation group is only ever shown here; otherwise it keeps the visibility set in
        // the layout.
        if (mShowNavigation) {
            mNavigation.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Makes the window fill the screen and pins it to the bottom; the dialog window is
            // available by onStart.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void onDestroy() {
        // Reporting from onDestroy means the listener hears of every dismissal, including the one
        // forced by a configuration change.
        super.onDestroy();
        if (mListener != null) {
            mListener.onCouponsDialogClosed();
        }
    }

    private void fillCouponsList() {
        // The logo or title is set first, then the list.
        initLogoOrTitle(getLogo());

        mCouponsRecycler.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mCouponsRecycler.setLayoutManager(layoutManager);
        // The adapter copies mCouponsList and keeps only a weak reference to the context.
        mAdapter = new CouponsAdapter(mCouponsList, getContext());
        mAdapter.setListener(this);
        mCouponsRecycler.setAdapter(mAdapter);
        mCouponsRecycler.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Returns the first non-null logo among the coupons, or null when none has one.
     */
    private String getLogo() {
        for (Coupon coupon : mCouponsList) {
            if (coupon != null && coupon.getLogo() != null) {
                return coupon.getLogo();
            }
        }

        return null;
    }

    private void initLogoOrTitle(String logoUrl) {
        // With no logo, the title view shows what getDomainName returns for mTitle; on a
        // URISyntaxException it keeps its layout text and the error is only printed.
        if (logoUrl == null || logoUrl.isEmpty()) {
            try {
                mTitleTv.setText(ValidationsUtils.getDomainName(mTitle));
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else {
            // The logo request carries a fixed Referer header with the image fetch.
            GlideUrl glideUrl = new GlideUrl(
                    logoUrl,
                    new LazyHeaders.Builder()
                            .addHeader("Referer", "http://referrer.example/")
                            .build()
            );
            GlideUtils.loadImageWithProgress(getContext(), glideUrl, mLogoIv);
        }
    }

    public void setListener(CouponsDialogListener listener) {
        mListener = listener;
    }

    @OnClick(R.id.coupons_dialog_close_iv)
    public void closeDialogClicked() {
        // An extended listener takes over closing entirely; any other listener, or none, gets the
        // built-in slide-out animation.
        if (mListener instanceof ExtendedCouponsDialogListener) {
            ((ExtendedCouponsDialogListener) mListener).onCloseDialogClicked();
        } else {
            closeWithAnimation();
        }
    }

    @OnClick(R.id.coupons_dialog_go_to_site)
    public void goToSiteClicked() {
        // With a basic listener, or none, this tap does nothing.
        if (mListener instanceof ExtendedCouponsDialogListener) {
           ((ExtendedCouponsDialogListener) mListener).onGoToSiteClicked(getAffiliateLinkFromCoupons());
        }
    }

    /**
     * Returns the first non-null affiliate link, or an empty string when there is none.
     */
    private String getAffiliateLinkFromCoupons() {
        for (Coupon coupon : mCouponsList) {
            if (coupon.getAffiliateLink() != null) {
                return coupon.getAffiliateLink();
            }
        }

        return "";
    }


    @OnClick(R.id.coupons_dialog_navigation_back)
    public void onBackClicked() {
        if (mListener instanceof ExtendedCouponsDialogListener) {
            ((ExtendedCouponsDialogListener) mListener).onCouponsBackClicked();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any configuration change, such as a rotation, closes the dialog instead of laying it out
        // again.
        dismiss();
    }

    public void closeWithAnimation() {
        // Slides the wrapper down by its own height while fading it out over 300 ms, and dismisses
        // only when the animation ends.
        mRoot.animate().translationY(mRoot.getHeight()).alpha(0).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                dismiss();
            }
        });
    }

    @Override
    public void onCopyClicked(Coupon coupon) {
        // A deal is logged and forwarded only when a listener is set. A code is logged, copied and
        // loaded whether a listener is set or not.
        if (coupon.isDeal()) {
            if (mListener != null) {
                AnalyticsInstance.getFirebaseInstance(getContext()).logEvent("android_on_go_to_deal_click", null);
                AnalyticsInstance.getFacebookInstance(getContext()).logEvent("android_on_go_to_deal_click", null);

                mListener.onDealClicked(coupon.getAffiliateLink());
            }
        } else {
            AnalyticsInstance.getFirebaseInstance(getContext()).logEvent("android_on_copy_code_click", null);
            AnalyticsInstance.getFacebookInstance(getContext()).logEvent("android_on_copy_code_click", null);

            // The code goes on the clipboard as plain text with the label Code.
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Code", coupon.getCode());
            clipboard.setPrimaryClip(clip);

            // The affiliate link starts loading before the listener hears of the copy.
            openUrlInBackground(coupon.getAffiliateLink());
            if (mListener != null) {
                mListener.onCopyCodeClicked(coupon.getAffiliateLink());
            }
        }
    }

    /**
     * One WebView is created on first use and reused for later loads. It is never added to a
     * layout, so pages load without being shown, with JavaScript and third-party cookies enabled.
     */
    private void openUrlInBackground(String url) {
        if (mWebView == null) {
            mWebView = new WebView(getContext());
            mWebView.setWebViewClient(new WebViewClient());
            mWebView.getSettings().setJavaScriptEnabled(true);
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        }
        mWebView.loadUrl(url);
    }

    @Override
    public void changeLockVisibility(int visibility) {
        // Do nothing
    }

    /**
     * Extended listener
     * is used when <b>go to</b> and <b>close</b> actions
     * override the basic behavior
     */
    public interface ExtendedCouponsDialogListener extends CouponsDialogListener {
        void onCloseDialogClicked();
        void onGoToSiteClicked(String link);
        /**
         * Called for the back control in the navigation group.
         */
        void onCouponsBackClicked();
    }

    /**
     * Basic coupons dialog listener
     */
    public interface CouponsDialogListener {
        /**
         * Called from onDestroy.
         */
        void onCouponsDialogClosed();
        /**
         * Receives the coupon's affiliate link after its code is copied.
         */
        void onCopyCodeClicked(String link);
        /**
         * Receives the deal's affiliate link.
         */
        void onDealClicked(String link);
    }
}
