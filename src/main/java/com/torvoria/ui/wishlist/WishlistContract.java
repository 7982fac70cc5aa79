/*
 * Defines both sides of the wishlist screen: results the presenter sends to the view, and actions
 * the view asks of the presenter.
 */
package com.torvoria.ui.wishlist;

import com.torvoria.data.entities.Wish;

import java.util.ArrayList;

public interface WishlistContract {

    interface IWishlistView {
        void showWishlist(ArrayList<Wish> wishes);
        void showToast(int message);
        void removeItemFromRecycler(int position);
    }

    interface IWishlistPresenter {
        void detachView();
        void getWishList();
        void deleteWish(int id, int position);
        void shareLink(String link);
    }

}
