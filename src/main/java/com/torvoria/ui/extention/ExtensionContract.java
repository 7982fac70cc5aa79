/*
 * Defines the two-way contract between the extension screen and its presenter. The view passes in
 * the shared URL, its detachment and page selections, and the presenter drives the progress
 * indicator and chooses between the home-page and coupons dialogs.
 */
package com.torvoria.ui.extention;

import com.torvoria.data.entities.Coupon;
import com.torvoria.data.entities.NewPage;

import java.util.ArrayList;

public interface ExtensionContract {
    interface IExtensionPresenter {
        void startApp();

        void selectPage(NewPage page);

        void detachView();

        void setUrl(String url);

        NewPage getSelectedPage();
    }

    interface IExtensionView {
        void showProgress();

        void hideProgress();

        void closeSplash();

        void showHomePageDialog(ArrayList<NewPage> pages);

        void showCouponsDialog(ArrayList<Coupon> coupons, String domain, boolean isFromHomePage);
    }
}
