/*
 * Presenter that hands navigation to the tab activity to a NavigationManager built from the given
 * context.
 */
package com.torvoria.ui.onboarding;

import android.content.Context;

import com.torvoria.managers.navigation.NavigationManager;
import com.torvoria.managers.navigation.NavigationManagerImpl;

public class OnboardingPresenter implements OnboardingContract.IOnBoardingPresenter {

    private OnboardingContract.IOnboardingView mView;
    private NavigationManager mNavigationManager;

    public OnboardingPresenter(Context context, OnboardingContract.IOnboardingView view) {
        // The activity passes itself as the context here.
        mNavigationManager = new NavigationManagerImpl(context);
        mView = view;
    }

    @Override
    public void openTabActivity() {
        mNavigationManager.toTabActivity();
    }
}
