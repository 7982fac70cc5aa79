/*
 * Shows the saved wishlist in a swipe-to-delete list and hands a tapped entry's URL back as the
 * activity result. onCreate binds the views, creates the presenter and asks it for the list, and
 * the presenter answers through showWishlist, removeItemFromRecycler and showToast. A swipe asks
 * the presenter to delete by id, and the row leaves the adapter only once that delete succeeds.
 * onDestroy detaches the view so that late callbacks are dropped.
 */
package com.torvoria.ui.wishlist;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvoria.R;
import com.torvoria.data.entities.Wish;
import com.torvoria.tools.AnalyticsInstance;
import com.torvoria.ui.custom.EmptyRecyclerView;
import com.torvoria.ui.wishlist.adapter.SwipeToDeleteCallback;
import com.torvoria.ui.wishlist.adapter.WishlistAdapter;

import java.util.ArrayList;

public class WishlistActivity extends AppCompatActivity implements WishlistContract.IWishlistView,
        WishlistAdapter.OnItemClicked {

    /**
     * Created in onCreate with this activity as both the view and the context.
     */
    private WishlistContract.IWishlistPresenter mPresenter;

    @BindView(R.id.activity_wishlist_empty_view)
    ConstraintLayout mEmptyView;
    @BindView(R.id.activity_wishlist_recycler)
    EmptyRecyclerView mWishRecycler;

    /**
     * Set in showWishlist, which must run before removeItemFromRecycler uses it.
     */
    private WishlistAdapter mWishlistAdapter;

    @OnClick(R.id.activity_wishlist_back_btn)
    void onBackClick() {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wishlist);
        // Binding has to follow setContentView so the annotated views exist, and precede
        // getWishList, whose callback fills mWishRecycler.
        ButterKnife.bind(this);
        mPresenter = new WishlistPresenter(this, this);
        mPresenter.getWishList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    @Override
    public void showWishlist(ArrayList<Wish> wishes) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mWishRecycler.setLayoutManager(layoutManager);
        // Registers the layout paired with the list, which receives an empty list from the
        // presenter when nothing is stored.
        mWishRecycler.setEmptyView(mEmptyView);
        mWishlistAdapter = new WishlistAdapter(wishes);
        mWishlistAdapter.setOnClick(this);
        mWishRecycler.setAdapter(mWishlistAdapter);
        mWishRecycler.setItemAnimator(new DefaultItemAnimator());
        SwipeToDeleteCallback swipeToDeleteCallback = new SwipeToDeleteCallback(this) {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                final WishlistAdapter itemAdapter = (WishlistAdapter) mWishRecycler.getAdapter();
                // The row is not removed here; its position travels with the delete request so the
                // presenter can remove it after the database delete succeeds.
                final int itemPosition = viewHolder.getAdapterPosition();
                final Wish item = itemAdapter.getItemByPosition(itemPosition);
                mPresenter.deleteWish(item.getId(), itemPosition);
            }
        };
        ItemTouchHelper itemTouchhelper = new ItemTouchHelper(swipeToDeleteCallback);
        itemTouchhelper.attachToRecyclerView(mWishRecycler);
    }

    @Override
    public void showToast(int message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onWishClick(Wish wish) {
        // Returns the URL to the starting activity under the "url.bookmarks" extra with RESULT_OK,
        // then closes this screen.
        Intent intent = new Intent();
        intent.putExtra("url.bookmarks", wish.getUrl());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onShareClick(String url) {
        //Analytics
        AnalyticsInstance.getFirebaseInstance(this)
                .logEvent("android_on_wishlist_share_click", null);
        AnalyticsInstance.getFacebookInstance(this)
                .logEvent("android_on_wishlist_share_click", null);
        //End Analytics
        mPresenter.shareLink(url);
    }

    @Override
    public void removeItemFromRecycler(int position) {
        // The position comes from the earlier swipe, passed back through the presenter's success
        // callback.
        mWishlistAdapter.removeItem(position);
    }
}
