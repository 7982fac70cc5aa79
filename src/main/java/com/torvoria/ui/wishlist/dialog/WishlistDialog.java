/*
 * Bottom-anchored full-screen dialog that shows the saved wishlist and, for the page url passed to
 * newInstance, a preview card of a new wish that the user can save. Views are bound in
 * onCreateView, where the presenter is also built. onViewCreated asks it for the list, and the
 * presenter answers through the view methods below: fillWishlist, showProgress, setNewWish,
 * hideNewWish and onWishAdded. Taps and results leave through WishListDialogListener, which is
 * optional because every use checks it for null. onDestroy also tells the presenter to drop its
 * view and reports the close.
 */
package com.torvoria.ui.wishlist.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvoria.R;
import com.torvoria.data.entities.Wish;
import com.torvoria.tools.AnalyticsInstance;
import com.torvoria.ui.custom.EmptyRecyclerView;
import com.torvoria.ui.custom.SaveWishlistButton;
import com.torvoria.ui.wishlist.dialog.adapter.WishlistDialogAdapter;
import com.torvoria.utils.GlideUtils;

import java.util.ArrayList;

public class WishlistDialog extends DialogFragment implements WishlistDialogContract.IWishlistDialogView,
        WishlistDialogAdapter.WishlistDialogAdapterListener, SaveWishlistButton.SaveToWishlistButtonListener,
        EmptyRecyclerView.EmptyRecyclerListener {

    /**
     * Milliseconds between a successful save and the automatic animated close.
     */
    private static final int ADDING_TO_WISHLIST_DELAY = 1500;

    private static final String ARG_WISH_URL = "wish.url";

    /**
     * Page url from the arguments; stays null when no arguments or no url were given.
     */
    private String mWishUrl;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private WishListDialogListener mListener;

    private WishlistDialogContract.IWishlistDialogPresenter mPresenter;

    @BindView(R.id.wishlist_dialog_wrapper)
    FrameLayout mRoot;
    @BindView(R.id.wishlist_dialog_left_wrapper)
    ConstraintLayout mLeftWrapper;
    @BindView(R.id.wishlist_dialog_new_item_wrapper)
    ConstraintLayout mNewItemWrapper;
    @BindView(R.id.wishlist_dialog_new_item_progress)
    FrameLayout mProgress;
    @BindView(R.id.wishlist_dialog_new_item_image)
    ImageView mNewItemImage;
    @BindView(R.id.wishlist_dialog_new_item_name)
    TextView mNewItemName;
    @BindView(R.id.wishlist_dialog_new_item_save_button)
    SaveWishlistButton mSaveBtn;

    @BindView(R.id.wishlist_dialog_item_list_wrapper)
    ConstraintLayout mWishlistWrapper;
    @BindView(R.id.wishlist_dialog_item_list_title)
    TextView mWishlistTitle;
    @BindView(R.id.wishlist_dialog_item_list_recycler)
    EmptyRecyclerView mWishRecycler;
    @BindView(R.id.wishlist_empty_empty_tv)
    TextView mEmptyView;
    @BindView(R.id.wishlist_dialog_item_list_see_full)
    TextView mSeeFull;

    /**
     * The previewed wish from setNewWish; the save button sends exactly this object to the
     * presenter.
     */
    private Wish mNewWish;

    private WishlistDialogAdapter mAdapter;


    /**
     * The url goes into the arguments so it is restored when the fragment is recreated, which a
     * constructor argument would not be.
     */
    public static WishlistDialog newInstance(String wishUrl) {
        WishlistDialog fragment = new WishlistDialog();
        Bundle args = new Bundle();
        args.putString(ARG_WISH_URL, wishUrl);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Closes with the slide-out animation, unlike the adapter's see-all path; without a listener
     * the tap does nothing.
     */
    @OnClick(R.id.wishlist_dialog_item_list_see_full)
    void openWishlist() {
        if (mListener != null) {
            mListener.openWishlistScreen();
            closeWithAnimation();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mWishUrl = getArguments().getString(ARG_WISH_URL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wishlist_dialog, container, false);
        // Binding comes before the presenter and before onViewCreated, since presenter answers
        // write straight into these views.
        ButterKnife.bind(this, view);
        mPresenter = new WishlistDialogPresenter(this, getContext());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The dialog listens to its own save button; onClick below starts the save.
        mSaveBtn.setOnClickListener(this);

        // The load starts only here, once the views exist, because its answer goes directly to
        // fillWishlist and the new-wish views.
        mPresenter.getWishList(mWishUrl);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog d = getDialog();
        if (d != null) {
            // Stretches the dialog window over the whole screen and anchors its content at the
            // bottom.
            d.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            d.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A pending close after a save is dropped with the dialog.
        mHandler.removeCallbacksAndMessages(null);
        mPresenter.detachView();
        if (mListener != null)
            mListener.onWishlistDialogClosed();
    }

    public interface WishListDialogListener {
        void onWishlistDialogClosed();

        void openWish(Wish wish);

        void openWishlistScreen();
    }

    public void setListener(WishListDialogListener listener) {
        mListener = listener;
    }

    @OnClick(R.id.wishlist_dialog_close_iv)
    public void closeDialogClicked() {
        closeWithAnimation();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Any configuration change, such as a rotation, closes the dialog outright instead of
        // rebuilding it.
        dismiss();
    }

    @Override
    public void onItemClick(Wish wish) {
        if (mListener != null) {
            mListener.openWish(wish);
            dismiss();
        }
    }

    @Override
    public void onClick() {
        AnalyticsInstance.getFirebaseInstance(getContext()).logEvent("android_on_wishlist_save_button_click", null);
        AnalyticsInstance.getFacebookInstance(getContext()).logEvent("android_on_wishlist_save_button_click", null);

        mPresenter.addToWishlist(mNewWish);
    }

    @Override
    public void openWishlistScreen() {
        if (mListener != null) {
            mListener.openWishlistScreen();
            dismiss();
        }
    }

    @Override
    public void onWishAdded() {
        // Re-enables the save button before the delayed close is scheduled.
        mSaveBtn.enableButton();
        // The Handler uses the main looper. The close runs 1500 ms later.
        mHandler.postDelayed(this::closeWithAnimation, ADDING_TO_WISHLIST_DELAY);
    }

    /**
     * Slides the root down by its own height while fading it out over 300 ms. The dialog is
     * dismissed only when the animation ends, also when the app has gone to the background and
     * saved its state in the meantime.
     */
    public void closeWithAnimation() {
        mRoot.animate().translationY(mRoot.getHeight()).alpha(0)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        dismissAllowingStateLoss();
                    }
                });
    }

    @Override
    public void fillWishlist(ArrayList<Wish> wishlist) {
        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        lm.setOrientation(RecyclerView.HORIZONTAL);
        mWishRecycler.setLayoutManager(lm);
        mWishRecycler.setEmptyView(mEmptyView);
        mWishRecycler.setListener(this);

        mAdapter = new WishlistDialogAdapter(wishlist);
        mAdapter.setListener(this);
        mWishRecycler.setAdapter(mAdapter);
        mWishRecycler.setItemAnimator(new DefaultItemAnimator());

        showWishlist();
    }

    @Override
    public void onRecyclerEmpty() {
        mWishlistTitle.setVisibility(View.GONE);
        mSeeFull.setVisibility(View.GONE);
    }

    @Override
    public void onRecyclerFilled() {
        mWishlistTitle.setVisibility(View.VISIBLE);
        mSeeFull.setVisibility(View.VISIBLE);
    }

    @Override
    public void showWishlist() {
        mWishlistWrapper.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNewWish() {
        mLeftWrapper.setVisibility(View.GONE);
    }

    @Override
    public void showNewWish() {
        mNewItemWrapper.setVisibility(View.VISIBLE);
    }

    @Override
    public void setNewWish(Wish newWish) {
        mNewWish = newWish;
        if (newWish.getImage() != null)
            GlideUtils.loadImageWithProgress(getContext(), newWish.getImage(), mNewItemImage);
        mNewItemName.setText(newWish.getName());
        hideProgress();
        showNewWish();
    }

    @Override
    public void showProgress() {
        mNewItemWrapper.setVisibility(View.INVISIBLE);
        mProgress.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        mNewItemWrapper.setVisibility(View.VISIBLE);
        mProgress.setVisibility(View.GONE);
    }
}
