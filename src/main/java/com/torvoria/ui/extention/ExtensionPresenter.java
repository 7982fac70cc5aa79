/*
 * Decides what the extension screen shows. startApp reuses a stored auth token if it is non-empty
 * and recent; otherwise it tries to authenticate, falls back to creating a user, and moves on to
 * showContentDialog whatever the outcome. That step turns the shared URL into a host and fetches
 * coupons for it. A non-empty sorted list is shown; an empty list or a failed request falls back
 * to the homepage cached in preferences. Selecting a home-page entry stores the page and repeats
 * the fetch for its domain, flagged as coming from the home page.
 */
package com.torvoria.ui.extention;

import android.content.Context;
import android.util.Log;

import com.torvoria.data.api.repositories.AuthUserRepository;
import com.torvoria.data.api.repositories.AuthUserRepositoryImpl;
import com.torvoria.data.api.repositories.CreateUserRepository;
import com.torvoria.data.api.repositories.CreateUserRepositoryImpl;
import com.torvoria.data.api.repositories.GetCouponsRepository;
import com.torvoria.data.api.repositories.GetCouponsRepositoryImpl;
import com.torvoria.data.api.repositories.GetNewHomepageRepository;
import com.torvoria.data.api.repositories.GetNewHomepageRepositoryImpl;
import com.torvoria.data.entities.Coupon;
import com.torvoria.data.entities.CouponsResponse;
import com.torvoria.data.entities.NewHomepage;
import com.torvoria.data.entities.NewPage;
import com.torvoria.data.preference.ModelPreference;
import com.torvoria.managers.navigation.NavigationManager;
import com.torvoria.managers.navigation.NavigationManagerImpl;
import com.torvoria.utils.ValidationsUtils;

import java.util.ArrayList;
import java.util.List;

public class ExtensionPresenter implements ExtensionContract.IExtensionPresenter {

    private static final String TAG = ExtensionPresenter.class.getName();
    // 12 hours in milliseconds
    private static final long TOKEN_LIVE_DURATION = 43200000L;

    /**
     * Counts the codeless coupons found by the last sortCoupons call and is reset at the start of
     * each call.
     */
    private int mDealsCounter = 0;

    private ModelPreference mPreference;
    private ExtensionContract.IExtensionView mView;
    private AuthUserRepository authUserRepository;
    private CreateUserRepository createUserRepository;
    private GetNewHomepageRepository getNewHomepageRepository;
    private GetNewHomepageRepository homepageRepository;
    private GetCouponsRepository mGetCouponsRepository;
    private NavigationManager mNavigationManager;
    private ModelPreference sharedPreferences;
    /**
     * Set by selectPage and never cleared here. The activity reads it to tell whether the coupons
     * dialog sits on top of the home page.
     */
    private NewPage selectedPage;
    private String url;

    public ExtensionPresenter(ExtensionContract.IExtensionView view, Context context) {
        mView = view;
        mPreference = new ModelPreference(context);
        mNavigationManager = new NavigationManagerImpl(context);
        authUserRepository = new AuthUserRepositoryImpl(context);
        createUserRepository = new CreateUserRepositoryImpl(context);
        homepageRepository = new GetNewHomepageRepositoryImpl(context);
        mGetCouponsRepository = new GetCouponsRepositoryImpl(context);
        getNewHomepageRepository = new GetNewHomepageRepositoryImpl(context);
        sharedPreferences = new ModelPreference(context);
    }

    @Override
    public void startApp() {
        String token = mPreference.getAuthToken();

        long lastVisit = mPreference.getAuthTokenUpdateTime();
        // Re-authenticates when the token is empty or too old. For example, a token updated 13
        // hours ago is 46,800,000 ms old, which is above 43,200,000.
        if (token.isEmpty() || System.currentTimeMillis() - lastVisit > TOKEN_LIVE_DURATION) {
            mView.showProgress();
            authUserRepository.authUser(new AuthUserRepository.AuthUserCallback() {
                @Override
                public void onSuccess(String token) {
                    showContentDialog();
                }

                @Override
                public void onFailure() {
                    // Both outcomes of creating a user lead to the content, so the screen appears
                    // even when no user could be authenticated.
                    createUserRepository.createUser(new CreateUserRepository.CreateUserCallback() {
                        @Override
                        public void onSuccess(String token) {
                            showContentDialog();
                        }

                        @Override
                        public void onFailure() {
                            showContentDialog();
                        }
                    });
                }
            });
        } else {
            showContentDialog();
        }
    }

    private void getHomepage() {
        // Reads the homepage stored in preferences rather than fetching it. If none is stored, no
        // dialog is shown.
        NewHomepage newHomepage = sharedPreferences.getHomepage();
        if (newHomepage != null) {
            if (mView != null) {
                mView.hideProgress();
                mView.showHomePageDialog(new ArrayList<>(newHomepage.getPages()));
            } else {
                Log.e(TAG, "Error getting homepage from db");
            }
        }
    }

    private void showContentDialog() {
        if (mView == null) {
            return;
        }
        mView.hideProgress();
        // A URL judged empty by isEmptyOrNull, or equal to about:blank, maps to a fixed host, so
        // coupons are still requested. Only a null host from parsing leads straight to the home
        // page.
        String host = getDomainFromUrl(url);
        if (host != null) {
            getCoupons(host, false);
        } else if (mView != null) {
            getHomepage();
        }
    }

    private String getDomainFromUrl(String url) {
        String host = null;
        if (ValidationsUtils.isEmptyOrNull(url) || url.equals("about:blank")) {
            host = "dummyurl.com";
        } else {
            try {
                // A parsing exception is printed and leaves host null.
                host = ValidationsUtils.getUrlDomain(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return host;
    }

    private void getCoupons(final String host, final boolean isFromHomePage) {
        // The progress bar is shown before the request and hidden in both callbacks, as long as a
        // view is still attached.
        mView.showProgress();
        mGetCouponsRepository.getCoupons(host, new GetCouponsRepository.GetCouponsCallback() {
            @Override
            public void onSuccess(CouponsResponse response) {
                if (mView != null) {
                    mView.hideProgress();
                    ArrayList<Coupon> coupons = sortCoupons(response.getCoupons());
                    // Sorting drops null entries, so a list holding only nulls also counts as
                    // empty and falls back to the home page.
                    if (coupons.size() > 0) {
                        mView.showCouponsDialog(coupons, host, isFromHomePage);
                        // The homepage is refreshed after coupons are shown. Both callbacks ignore
                        // the result, so nothing on screen changes.
                        updateHomepage();
                    } else {
                        getHomepage();
                    }
                }
            }

            @Override
            public void onFailure() {
                if (mView != null) {
                    mView.hideProgress();
                    getHomepage();
                }
            }
        });
    }

    @Override
    public void selectPage(NewPage page) {
        selectedPage = page;
        // The page's domain goes through checkUrl and is then reduced to a host. The true flag
        // makes the activity push the coupons dialog on the back stack.
        getCoupons(getDomainFromUrl(ValidationsUtils.checkUrl(page.getDomain())), true);
    }

    @Override
    public void detachView() {
        mView = null;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    // Coupons with a code come first, then a header entry followed by the deals
    private ArrayList<Coupon> sortCoupons(List<Coupon> coupons) {
        // Example: input [A with code, B without code, C with code] returns [A, C, header, B]. B
        // is marked as a deal and the counter ends at 1.
        mDealsCounter = 0;
        ArrayList<Coupon> deals = new ArrayList<>();
        ArrayList<Coupon> coups = new ArrayList<>();
        for (Coupon coupon : coupons) {
            if (coupon != null) {
                if (coupon.getCode() == null || coupon.getCode().isEmpty()) {
                    coupon.setDeal(true);
                    deals.add(coupon);
                    mDealsCounter++;
                } else {
                    coups.add(coupon);
                }
            }
        }
        if (mDealsCounter > 0) {
            // The header is an empty Coupon flagged as a header. It is added only when at least
            // one deal follows it.
            Coupon header = new Coupon();
            header.setHeader(true);
            coups.add(header);
        }
        coups.addAll(deals);
        return coups;
    }

    private void updateHomepage() {
        getNewHomepageRepository.getHomepage(new GetNewHomepageRepository.GetHomepageCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
            }
        });
    }

    @Override
    public NewPage getSelectedPage() {
        return selectedPage;
    }
}
