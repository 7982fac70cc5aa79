/*
 * A dialog that lists the pages passed to it, plays a short animated image once, and reports a
 * chosen page or its own closing to a listener. newInstance puts the list into the argument
 * bundle, and onCreate reads it back. onCreateView binds the views before it sets up the image and
 * the list, because both setup steps use the bound fields. A tapped row comes back through
 * onPageClick, which logs the tap to two analytics services and forwards the page. The close icon
 * slides the layout down and fades it before the dialog is dismissed.
 */
package com.torvoria.ui.extention.homepage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvoria.R;
import com.torvoria.data.entities.NewPage;
import com.torvoria.tools.AnalyticsInstance;
import com.torvoria.ui.tabs.adapters.NewHomepageAdapter;

import java.io.IOException;
import java.util.ArrayList;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class HomePageDialog extends DialogFragment implements NewHomepageAdapter.OnItemClicked {

    /**
     * Bundle key used by both newInstance and onCreate, so the list is stored and read back under
     * the same key.
     */
    private static final String ARG_PAGES = "pages";
    @BindView(R.id.homepage_dialog_recycler)
    RecyclerView homepageRecycler;
    @BindView(R.id.gifImageView)
    GifImageView gifImageView;
    @BindView(R.id.homepage_dialog_wrapper)
    ConstraintLayout mRoot;

    private ArrayList<NewPage> mPages;
    private HomePageDialogListener mListener;
    private NewHomepageAdapter homepageAdapter;
    private LinearLayoutManager homepageLayoutManager;

    /**
     * Build the dialog through this factory, because onCreate reads the list from the arguments. A
     * dialog made with the bare constructor has no arguments, and getArguments() returns null
     * there. Arguments are kept when the system recreates the fragment, so the list is still there
     * after recreation.
     */
    public static HomePageDialog newInstance(ArrayList<NewPage> pages) {
        HomePageDialog homePageDialog = new HomePageDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_PAGES, pages);
        homePageDialog.setArguments(bundle);
        return homePageDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unchecked cast that relies on newInstance having stored an ArrayList under ARG_PAGES.
        mPages = (ArrayList<NewPage>) getArguments().getSerializable(ARG_PAGES);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.homepage_dialog, container, false);
        // Binding has to come first: homepageRecycler, gifImageView and mRoot stay null until this
        // call fills them.
        ButterKnife.bind(this, view);

        setUpGifImage();
        initHomePageAdapter();
        fillTopPicksList();

        return view;
    }

    private void setUpGifImage() {
        try {
            // A loop count of 1 plays the animation a single time. If the resource can't be read,
            // the IOException is only printed, and the view is left without an image.
            GifDrawable gifFromResource = new GifDrawable(getResources(), R.drawable.loots_animation_sad);
            gifFromResource.setLoopCount(1);
            gifImageView.setImageDrawable(gifFromResource);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void initHomePageAdapter() {
        homepageLayoutManager = new LinearLayoutManager(getContext());
        homepageLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        homepageRecycler.setLayoutManager(homepageLayoutManager);

        // The adapter is given the list read from the arguments, and passing this routes each row
        // tap to onPageClick.
        homepageAdapter = new NewHomepageAdapter();
        homepageAdapter.setData(mPages);
        homepageAdapter.setOnClick(this);

        homepageRecycler.setAdapter(homepageAdapter);
        homepageRecycler.setItemAnimator(new DefaultItemAnimator());
        homepageRecycler.setNestedScrollingEnabled(false);
    }

    @OnClick(R.id.homepage_dialog_close_iv)
    public void closeDialogClicked() {
        closeWithAnimation();
    }

    /**
     * Moves the root down by its own current height while fading it to zero alpha over 300 ms.
     * dismiss runs only in the end callback, so the dialog stays on screen until the slide has
     * finished.
     */
    public void closeWithAnimation() {
        mRoot.animate().translationY(mRoot.getHeight()).alpha(0f)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        HomePageDialog.this.dismiss();
                    }
                });
    }

    @Override
    public void onPageClick(NewPage page) {
        if (mListener != null) {
            AnalyticsInstance.getFirebaseInstance(getContext()).logEvent("android_on_homepage_item_click", null);
            AnalyticsInstance.getFacebookInstance(getContext()).logEvent("android_on_homepage_item_click", null);
            mListener.onPageClicked(page);
        }
    }

    /**
     * The listener is a plain field and is not kept in the arguments, so a dialog recreated by the
     * system has none until this is called again.
     */
    public void setOnClickListener(HomePageDialogListener listener) {
        mListener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mListener != null) {
            mListener.onHomePageDialogClosed();
        }
    }

    /**
     * Host callbacks: one reports that the dialog was destroyed, the other passes on the page that
     * was tapped.
     */
    public interface HomePageDialogListener {
        void onHomePageDialogClosed();

        void onPageClicked(NewPage page);
    }

    private void fillTopPicksList() {
    }
}
