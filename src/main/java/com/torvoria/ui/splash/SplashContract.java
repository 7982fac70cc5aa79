/*
 * Pairs the splash view, which can only close itself, with its presenter.
 */
package com.torvoria.ui.splash;

public interface SplashContract {

    interface ISplashView {

        void closeSplash();

    }

    interface ISplashPresenter {

        void startApp();

        void detachView();

    }

}
