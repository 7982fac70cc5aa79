/*
 * Pairs the onboarding view with a presenter that can open the tab activity.
 */
package com.torvoria.ui.onboarding;

public interface OnboardingContract {

    interface IOnboardingView {

    }

    interface IOnBoardingPresenter {


        void openTabActivity();
    }
}
