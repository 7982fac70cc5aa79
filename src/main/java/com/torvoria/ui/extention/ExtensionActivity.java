/*
 * Runs the extension screen. On creation it reads URL text shared through a plain-text send
 * intent, gives it to the presenter and starts it. It then swaps a home-page dialog or a coupons
 * dialog into the dialog container as the presenter asks. Opening any link from a dialog launches
 * a browser and finishes the activity. Closing a coupons dialog either finishes the activity or
 * pops the back stack, depending on whether the presenter holds a selected page.
 */
package com.torvoria.ui.extention;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torvoria.R;
import com.torvoria.data.entities.Coupon;
import com.torvoria.data.entities.NewPage;
import com.torvoria.ui.coupons.CouponsDialog;
import com.torvoria.ui.custom.TorvoriaButton;
import com.torvoria.ui.extention.homepage.HomePageDialog;

import java.util.ArrayList;
import java.util.List;

public class ExtensionActivity extends AppCompatActivity implements ExtensionContract.IExtensionView,
        CouponsDialog.ExtendedCouponsDialogListener, HomePageDialog.HomePageDialogListener {
    public static final String EXTENSION_AFFILIATE_LINK_KEY = "extension_affiliate_link";
    public static final String EXTENSION_LAUNCH_MODE_KEY = "extension_launch_mode";
    public static final String EXTENSION_TYPE_KEY = "extension_type";
    public static final String EXTENSION_DOMAIN_KEY = "extension_domain";

    TorvoriaButton torvoriaButton;

    private ExtensionContract.IExtensionPresenter mPresenter;
    private CouponsDialog mCouponsDialog;
    private HomePageDialog mHomePageDialog;
    private ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.extension_activity);
        // The presenter must exist before getUrlFromIntent runs, because that method stores the
        // shared text in it. startApp then reads that URL to choose which dialog to show.
        mPresenter = new ExtensionPresenter(this, this);
        torvoriaButton = findViewById(R.id.extension_torvoria_btn);
        progress = findViewById(R.id.progress);
        getUrlFromIntent();
        mPresenter.startApp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the presenter's view makes its network callbacks that check the view skip UI
        // work after the activity is gone.
        mPresenter.detachView();
    }

    @Override
    public void closeSplash() {
        finish();
    }

    @Override
    public void showHomePageDialog(ArrayList<NewPage> pages) {
        Fragment fragment = getVisibleFragment();
        // Skips the transaction when a home-page dialog is already visible, so a repeated call
        // does not recreate it.
        if (!(fragment instanceof HomePageDialog)) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            mHomePageDialog = HomePageDialog.newInstance(pages);
            mHomePageDialog.setOnClickListener(this);
            transaction.replace(R.id.dialog_container, mHomePageDialog);
            transaction.commit();
        }
    }

    @Override
    public void showCouponsDialog(ArrayList<Coupon> coupons, String domain, boolean isFromHomePage) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        mCouponsDialog = CouponsDialog.newInstance(coupons, domain, isFromHomePage);
        mCouponsDialog.setListener(this);
        transaction.replace(R.id.dialog_container, mCouponsDialog);
        // Only a coupons dialog opened from the home page is pushed on the back stack, keyed by
        // its domain, so popping it brings the home page back. A dialog for the shared URL has no
        // entry beneath it.
        if (isFromHomePage) {
            transaction.addToBackStack(domain);
        }
        transaction.commit();
        torvoriaButton.setVisibility(View.VISIBLE);
        torvoriaButton.setCount(Coupon.countOffers(coupons), "dummyurl.com");
    }

    @Override
    public void onCouponsDialogClosed() {
        torvoriaButton.setVisibility(View.GONE);
        // With no selected page, the coupons came straight from the shared URL and nothing lies
        // behind them, so the activity ends. Otherwise the home page is restored.
        if (mPresenter.getSelectedPage() == null) {
            finish();
        } else {
            popBackStack();
        }
    }

    private void popBackStack() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // FragmentManager.popBackStack throws IllegalStateException once the activity state
            // has been saved. The exception is swallowed so a late click does not crash.
            try {
                getSupportFragmentManager().popBackStack();
            } catch (IllegalStateException e) {
            }
        }
    }

    @Override
    public void onDealClicked(String referralLink) {
        openLinkInBrowser(referralLink);
    }

    @Override
    public void onCopyCodeClicked(String link) {
        openLinkInBrowser(link);
    }

    @Override
    public void onCouponsBackClicked() {
        popBackStack();
    }

    @Override
    public void onGoToSiteClicked(String url) {
        openLinkInBrowser(url);
    }

    @Override
    public void onCloseDialogClicked() {
        // Without a selected page, the dialog is closed with its animation instead of being
        // popped, since it was never put on the back stack.
        if (mPresenter.getSelectedPage() == null) {
            mCouponsDialog.closeWithAnimation();
        } else {
            popBackStack();
        }
    }

    private void openLinkInBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Chrome is tried first. On ActivityNotFoundException the package is cleared, so any app
        // that handles the URL can open it.
        intent.setPackage("com.android.chrome");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            intent.setPackage(null);
            startActivity(intent);
        }
        // The activity finishes after every link launch, so picking a deal, code or site ends the
        // extension screen.
        finish();
    }

    private void getUrlFromIntent() {
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        // Only ACTION_SEND with type text/plain and a non-null EXTRA_TEXT sets the URL. Any other
        // launch leaves it unset for the presenter.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
                if (sharedText != null) {
                    mPresenter.setUrl(sharedText);
                }
            }
        }
    }

    @Override
    public void onPageClicked(NewPage page) {
        mPresenter.selectPage(page);
    }

    @Override
    public void onHomePageDialogClosed() {
        // Finishes only when the back stack is empty, meaning no coupons dialog is stacked over
        // the home page.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Back first pops a stacked coupons dialog to reveal the home page, and only then uses the
        // default behaviour.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    private Fragment getVisibleFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null) {
            // Returns the first visible fragment in the manager's list order, or null when none is
            // visible.
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.isVisible())
                    return fragment;
            }
        }
        return null;
    }

    @Override
    public void showProgress() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progress.setVisibility(View.GONE);
    }
}
