/*
 * Connects the wishlist screen to storage and sharing. It loads and deletes wishes through
 * repositories that answer by callback, passes the results to the view, and forwards share
 * requests to the navigation manager. Every callback checks that a view is still attached, because
 * detachView may clear it before a result arrives.
 */
package com.torvoria.ui.wishlist;

import android.content.Context;

import com.torvoria.R;
import com.torvoria.data.database.repositories.DeleteFromWishlistRepository;
import com.torvoria.data.database.repositories.DeleteFromWishlistRepositoryImpl;
import com.torvoria.data.database.repositories.GetWishlistRepository;
import com.torvoria.data.database.repositories.GetWishlistRepositoryImpl;
import com.torvoria.data.entities.Wish;
import com.torvoria.managers.navigation.NavigationManager;
import com.torvoria.managers.navigation.NavigationManagerImpl;

import java.util.ArrayList;
import java.util.Collections;

public class WishlistPresenter implements WishlistContract.IWishlistPresenter {

    /**
     * Cleared by detachView, and each read of it is guarded by a null check.
     */
    private WishlistContract.IWishlistView mView;
    private GetWishlistRepository mGetWishlistRepository;
    private DeleteFromWishlistRepository mDeleteFromWishlistRepository;
    private NavigationManager mNavigationManager;

    public WishlistPresenter(WishlistContract.IWishlistView view, Context context) {
        this.mView = view;
        this.mGetWishlistRepository = new GetWishlistRepositoryImpl(context);
        this.mDeleteFromWishlistRepository = new DeleteFromWishlistRepositoryImpl(context);
        this.mNavigationManager = new NavigationManagerImpl(context);
    }

    @Override
    public void detachView() {
        this.mView = null;
    }

    @Override
    public void getWishList() {
        mGetWishlistRepository.getWishlist(new GetWishlistRepository.GetWishlistCallback() {
            @Override
            public void onWishlistGet(ArrayList<Wish> wishes) {
                // Reverses the list in place before showing it, so repository order [A, B, C] is
                // displayed as [C, B, A].
                Collections.reverse(wishes);
                if(mView != null) {
                    mView.showWishlist(wishes);
                }
            }

            @Override
            public void notFound() {
                if(mView != null) {
                    // An empty list still goes through showWishlist, so the list and its empty
                    // view are set up.
                    mView.showWishlist(new ArrayList<Wish>());
                }
            }
        });
    }

    @Override
    public void deleteWish(int id, final int position) {
        mDeleteFromWishlistRepository.deleteFromWishlist(id, new DeleteFromWishlistRepository.DeleteFromWishlistCallback() {
            @Override
            public void deletedSuccessful() {
                if(mView != null) {
                    mView.removeItemFromRecycler(position);
                }
            }

            @Override
            public void notSuccessful() {
                if(mView != null) {
                    // On failure the row stays in the adapter and only a toast is shown.
                    mView.showToast(R.string.sorry_cant_delete_wish);
                }
            }
        });
    }

    @Override
    public void shareLink(String link) {
        mNavigationManager.openShareLinkIntent(link);
    }
}
