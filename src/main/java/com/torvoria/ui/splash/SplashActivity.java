/*
 * Splash screen that hands all startup work to a SplashPresenter built in onCreate. The presenter
 * later calls closeSplash to finish the activity, and onDestroy detaches the view so late
 * callbacks skip it.
 */
package com.torvoria.ui.splash;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity implements SplashContract.ISplashView {

    private SplashContract.ISplashPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new SplashPresenter(this, this);
        mPresenter.startApp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    @Override
    public void closeSplash() {
        finish();
    }
}
