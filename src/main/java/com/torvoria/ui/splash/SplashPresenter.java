/*
 * Decides where the app goes after the splash screen. startApp reuses a stored auth token younger
 * than twelve hours; otherwise it asks the auth repository and, if that fails, the create-user
 * repository. Every branch ends in a homepage request, and both outcomes of that request lead to
 * goToApp. goToApp opens onboarding on the first start and the tab screen afterwards, then closes
 * the splash. The view reference follows the activity's lifecycle and is cleared by detachView.
 */
package com.torvoria.ui.splash;

import android.content.Context;

import com.torvoria.data.api.repositories.AuthUserRepository;
import com.torvoria.data.api.repositories.AuthUserRepositoryImpl;
import com.torvoria.data.api.repositories.CreateUserRepository;
import com.torvoria.data.api.repositories.CreateUserRepositoryImpl;
import com.torvoria.data.api.repositories.GetNewHomepageRepository;
import com.torvoria.data.api.repositories.GetNewHomepageRepositoryImpl;
import com.torvoria.data.preference.ModelPreference;
import com.torvoria.managers.navigation.NavigationManager;
import com.torvoria.managers.navigation.NavigationManagerImpl;

public class SplashPresenter implements SplashContract.ISplashPresenter {

    /**
     * 12 h × 60 min × 60 s × 1000 ms = 43,200,000 ms; the product fits in an int before it is
     * widened to long.
     */
    private static final long TOKEN_LIVE_DURATION = 12 * 60 * 60 * 1000; // milliseconds

    private SplashContract.ISplashView mView;
    private NavigationManager mNavigationManager;
    private ModelPreference mPreference;
    private AuthUserRepository authUserRepository;
    private CreateUserRepository createUserRepository;
    private GetNewHomepageRepository homepageRepository;

    public SplashPresenter(SplashContract.ISplashView view, Context context) {
        mView = view;
        mPreference = new ModelPreference(context);
        mNavigationManager = new NavigationManagerImpl(context);
        authUserRepository = new AuthUserRepositoryImpl(context);
        createUserRepository = new CreateUserRepositoryImpl(context);
        homepageRepository = new GetNewHomepageRepositoryImpl(context);
    }


    @Override
    public void startApp() {
        String token = mPreference.getAuthToken();
        long lastTokenUpdateTime = mPreference.getAuthTokenUpdateTime();
        // Example: a token saved 13 hours ago gives 46,800,000 ms, which is above the limit, so a
        // new token is requested.
        long tokenDuration = System.currentTimeMillis() - lastTokenUpdateTime;

        // An age exactly equal to the limit still counts as fresh, because only a strictly greater
        // age triggers reauthentication.
        if (token.isEmpty() || tokenDuration > TOKEN_LIVE_DURATION) {
            authUserRepository.authUser(new AuthUserRepository.AuthUserCallback() {
                @Override
                public void onSuccess(String accessToken) {
                    getHomepage();
                }

                @Override
                public void onFailure() {
                    // An auth failure falls back to creating a user; the outcome of that call is
                    // ignored and startup continues either way.
                    createUserRepository.createUser(new CreateUserRepository.CreateUserCallback() {
                        @Override
                        public void onSuccess(String accessToken) {
                            getHomepage();
                        }

                        @Override
                        public void onFailure() {
                            getHomepage();
                        }
                    });
                }
            });
        } else {
            getHomepage();
        }
    }

    private void getHomepage() {
        homepageRepository.getHomepage(new GetNewHomepageRepository.GetHomepageCallback() {
            @Override
            public void onSuccess() {
                // mView is null after detachView, so a response that arrives once the activity is
                // destroyed neither navigates nor finishes it.
                if (mView != null) {
                    goToApp();
                }
            }

            @Override
            public void onFailure() {
                if (mView != null) {
                    goToApp();
                }
            }
        });
    }

    private void goToApp() {
        if (mPreference.isFirstStart()) {
            // The flag is saved before navigating so that onboarding is shown only on the first
            // launch that reaches this point.
            mPreference.saveFirstStart();
            mNavigationManager.toOnboardingActivity();

            if (mView != null) { mView.closeSplash(); }
        } else {
            mNavigationManager.toTabActivity();

            if (mView != null) { mView.closeSplash(); }
        }
    }


    @Override
    public void detachView() {
        mView = null;
    }

}
