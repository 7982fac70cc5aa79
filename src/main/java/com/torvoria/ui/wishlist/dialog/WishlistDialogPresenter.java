/*
 * Loads the stored wishlist, decides whether the given page url needs a new-wish preview, builds
 * that preview from the page and saves it on request. getWishList reverses the loaded list, keeps
 * it in mWishes and shows at most five wishes plus a see-all entry. createWish starts a favicon
 * request and a link preview side by side, and builds the wish in the preview callback. Results go
 * back through mView, which detachView clears; each callback that touches the view checks it for
 * null, so answers arriving after detachView are dropped.
 */
package com.torvoria.ui.wishlist.dialog;

import android.content.Context;
import android.util.Log;

import com.leocardz.link.preview.library.LinkPreviewCallback;
import com.leocardz.link.preview.library.SourceContent;
import com.leocardz.link.preview.library.TextCrawler;
import com.torvoria.data.api.repositories.GetFaviconRepository;
import com.torvoria.data.api.repositories.GetFaviconRepositoryImpl;
import com.torvoria.data.database.repositories.AddToWishlistRepository;
import com.torvoria.data.database.repositories.AddToWishlistRepositoryImpl;
import com.torvoria.data.database.repositories.DeleteFromWishlistRepository;
import com.torvoria.data.database.repositories.DeleteFromWishlistRepositoryImpl;
import com.torvoria.data.database.repositories.GetWishlistRepository;
import com.torvoria.data.database.repositories.GetWishlistRepositoryImpl;
import com.torvoria.data.entities.Icon;
import com.torvoria.data.entities.Wish;
import com.torvoria.utils.ValidationsUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class WishlistDialogPresenter implements WishlistDialogContract.IWishlistDialogPresenter {

    public static final String TAG = WishlistDialogPresenter.class.getName();

    /**
     * Name of the marker entry cutWishlist appends; isWishExist skips entries with this name.
     */
    public static final String SEE_ALL_ACTION = "see_all";

    private WishlistDialogContract.IWishlistDialogView mView;

    private GetWishlistRepository mGetWishlistRepository;
    private DeleteFromWishlistRepository mDeleteFromWishlistRepository;
    private AddToWishlistRepository mAddToWishlistRepository;
    private GetFaviconRepository mGetFaviconRepository;

    private TextCrawler mTextCrawler;

    private ArrayList<Wish> mWishes;

    /**
     * Written by the favicon callback and read by the preview callback as the image fallback.
     */
    private String mFaviconUrl = "";

    public WishlistDialogPresenter(WishlistDialogContract.IWishlistDialogView view, Context context) {
        mView = view;
        mGetWishlistRepository = new GetWishlistRepositoryImpl(context);
        mDeleteFromWishlistRepository = new DeleteFromWishlistRepositoryImpl(context);
        mAddToWishlistRepository = new AddToWishlistRepositoryImpl(context);
        mGetFaviconRepository = new GetFaviconRepositoryImpl();

        mTextCrawler = new TextCrawler();
    }

    @Override
    public void detachView() {
        mView = null;
        // Also cancels any link preview still in progress.
        mTextCrawler.cancel();
    }

    @Override
    public void getWishList(String url) {
        mGetWishlistRepository.getWishlist(new GetWishlistRepository.GetWishlistCallback() {
            @Override
            public void onWishlistGet(ArrayList<Wish> wishlist) {
                // Reverses the repository's list in place before it is stored and shown.
                Collections.reverse(wishlist);
                mWishes = wishlist;
                if (mView != null) {
                    // An empty list is shown only when there is no page url; with a page url and
                    // no saved wishes the list is left unfilled and only the preview follows.
                    if (wishlist.isEmpty()) {
                        if (ValidationsUtils.isEmptyOrNull(url) || url.equals("about:blank")) {
                            mView.fillWishlist(wishlist);
                        }
                    } else {
                        mView.fillWishlist(cutWishlist(wishlist));
                    }

                    // Example: a null url, about:blank, or a url equal to a saved wish's url hides
                    // the preview area; any other url shows the progress and starts createWish.
                    if (ValidationsUtils.isEmptyOrNull(url) || url.equals("about:blank") || isWishExist(url)) {
                        mView.hideNewWish();
                    } else {
                        mView.showProgress();
                        createWish(url);
                    }
                }
            }

            @Override
            public void notFound() {
                if (mView != null) {
                    // The repository returned no list, so mWishes becomes a new empty one and the
                    // same url rules as an empty list apply.
                    mWishes = new ArrayList<>();
                    if (ValidationsUtils.isEmptyOrNull(url) || url.equals("about:blank"))
                        mView.fillWishlist(mWishes);

                    if (ValidationsUtils.isEmptyOrNull(url) || url.equals("about:blank")) {
                        mView.hideNewWish();
                    } else {
                        mView.showProgress();
                        createWish(url);
                    }
                }
            }
        });
    }

    @Override
    public void createWish(String url) {
        // The favicon request runs alongside the preview, and onPos reads mFaviconUrl as it is at
        // that moment: the field's starting value, or an icon from an earlier call, if the favicon
        // answer has not arrived yet.
        getFavicon(url);
        Wish wish = new Wish();
        LinkPreviewCallback callback = new LinkPreviewCallback() {
            @Override
            public void onPre() {

            }

            @Override
            public void onPos(SourceContent sourceContent, boolean isNull) {
                // Name and url each fall back to the url passed in: no title makes the url the
                // name, and no final url keeps the given url.
                if (ValidationsUtils.isEmptyOrNull(sourceContent.getTitle())) {
                    wish.setName(url);
                } else {
                    wish.setName(sourceContent.getTitle());
                }

                if (ValidationsUtils.isEmptyOrNull(sourceContent.getFinalUrl())) {
                    wish.setUrl(url);
                } else {
                    wish.setUrl(sourceContent.getFinalUrl());
                }

                // The page's image meta tag is used first; otherwise the favicon url is the image.
                if (ValidationsUtils.isEmptyOrNull(sourceContent.getMetaTags().get("image"))) {
                    wish.setImage(mFaviconUrl);
                } else {
                    wish.setImage(sourceContent.getMetaTags().get("image"));
                }

                // Two-digit day, month and year, a bar, then 24-hour hours and minutes, using the
                // device's default locale and time zone.
                SimpleDateFormat format = new SimpleDateFormat("dd/MM/yy | HH:mm");
                wish.setDate(format.format(Calendar.getInstance().getTime()));

                if (mView != null)
                    mView.setNewWish(wish);
            }
        };

        mTextCrawler.makePreview(callback, url);
    }

    @Override
    public void addToWishlist(Wish wish) {
        // Only a successful save reaches the view; a failure is logged and the view gets no call.
        mAddToWishlistRepository.addToWishlist(wish, new AddToWishlistRepository.addToWishlistCallback() {
            @Override
            public void addedSuccessfull() {
                if (mView != null) mView.onWishAdded();
            }

            @Override
            public void notSuccessfull() {
                Log.e(TAG, "Error when adding wish in db");
            }
        });
    }

    private void getFavicon(String url) {
        mGetFaviconRepository.getFavicon(url, new GetFaviconRepository.GetFaviconCallback() {

            @Override
            public void onSuccess(List<Icon> body) {
                // The first icon of the answer is used; a null or empty answer leaves the field as
                // it was.
                if (body != null && !body.isEmpty()) {
                    mFaviconUrl = body.get(0).getUrl();
                }
            }

            @Override
            public void onFailure() {
                Log.e(TAG, "Error loading wish site preview favicon");
            }
        });
    }

    // Keeps at most the first five wishes and appends a "see all" entry
    private ArrayList<Wish> cutWishlist(ArrayList<Wish> wishes) {
        Wish lastWish = new Wish();
        lastWish.setName(SEE_ALL_ACTION);
        // Example: seven wishes give a new six-item list of the first five plus the marker; three
        // wishes get the marker added to the same list, which is also mWishes, making four.
        if (wishes.size() > 5) {
            ArrayList<Wish> sublist = new ArrayList<>();
            sublist.add(wishes.get(0));
            sublist.add(wishes.get(1));
            sublist.add(wishes.get(2));
            sublist.add(wishes.get(3));
            sublist.add(wishes.get(4));
            sublist.add(lastWish);
            return sublist;
        } else {
            wishes.add(lastWish);
            return wishes;
        }
    }

    private boolean isWishExist(String url) {
        boolean result = false;
        // Urls are compared exactly. The marker is skipped because, for five or fewer wishes,
        // cutWishlist added it to mWishes itself.
        for (Wish wish : mWishes) {
            if (!wish.getName().equals(SEE_ALL_ACTION) && wish.getUrl().equals(url))
                result = true;
        }
        return result;
    }

}
