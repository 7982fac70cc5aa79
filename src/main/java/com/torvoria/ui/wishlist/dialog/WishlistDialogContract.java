/*
 * Defines the wishlist dialog's two sides: presenter calls that load, preview and save wishes, and
 * view callbacks through which the presenter updates the dialog.
 */
package com.torvoria.ui.wishlist.dialog;

import com.torvoria.data.entities.Wish;

import java.util.ArrayList;

public interface WishlistDialogContract {

    interface IWishlistDialogPresenter {

        void detachView();

        void getWishList(String url);

        void createWish(String url);

        void addToWishlist(Wish wish);

    }

    interface IWishlistDialogView {

        void fillWishlist(ArrayList<Wish> wishlist);

        void hideNewWish();

        void showNewWish();

        void setNewWish(Wish wish);

        void showProgress();

        void showWishlist();

        void onWishAdded();
    }

}
