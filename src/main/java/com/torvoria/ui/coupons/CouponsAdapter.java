/*
 * Lists coupons, with header rows between them, in a RecyclerView, and acts as a SectionIndexer
 * keyed by the first letter of each coupon's affiliate link. The constructor copies the coupons
 * once. Header entries get a header row and all other entries get a coupon row with a copy or
 * go-to-deal button. Button taps go to the CouponsAdapterListener, which should be set before rows
 * are created, since each coupon ViewHolder keeps the listener it was given. getSections must run
 * before getPositionForSection, because it fills the section positions that the latter reads.
 */
package com.torvoria.ui.coupons;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.emoji.text.EmojiCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torvoria.R;
import com.torvoria.data.entities.Coupon;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Provides a list of available coupons
 */
public class CouponsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SectionIndexer {
    /**
     * Milliseconds a coupon button stays in its copied state before it resets.
     */
    private static final int BUTTON_COPY_DELAY = 3000;

    /**
     * View types from getItemViewType; each one has its own layout and holder class.
     */
    private static final int HEADER = 0;
    private static final int ITEM = 1;

    /**
     * Held weakly so the adapter does not keep the context alive; binding stops once it is gone.
     */
    private WeakReference<Context> mContextWeakReference;
    private ArrayList<Coupon> mItemsData;
    private CouponsAdapterListener mListener;

    /**
     * For each section, the index in mDataArray of its first link, in the same order as the
     * letters from getSections.
     */
    private ArrayList<Integer> mSectionPositions;
    /* Affiliate links of the items that are not headers */
    private List<String> mDataArray;

    public CouponsAdapter(ArrayList<Coupon> coupons, Context context) {
        mItemsData = new ArrayList<>(coupons);
        mDataArray = new ArrayList<>();
        mContextWeakReference = new WeakReference<>(context);

        // Only non-header coupons are added, so indices here skip headers; getPositionForSection
        // maps them back to adapter positions.
        for (Coupon coupon : coupons) {
            if (!coupon.isHeader()) {
                mDataArray.add(coupon.getAffiliateLink());
            }
        }
    }

    @Override
    public Object[] getSections() {
        // Sections are the distinct upper-cased first letters, in order of first appearance; 26 is
        // only the starting capacity. For links starting b, a, b, the sections are B and A, at
        // positions 0 and 1. Each link must be non-empty, since charAt(0) throws on an empty
        // string.
        List<String> sections = new ArrayList<>(26);
        mSectionPositions = new ArrayList<>(26);
        for (int i = 0, size = mDataArray.size(); i < size; i++) {
            String section = String.valueOf(mDataArray.get(i).charAt(0)).toUpperCase();
            if (!sections.contains(section)) {
                sections.add(section);
                mSectionPositions.add(i);
            }
        }
        return sections.toArray(new String[0]);
    }

    /**
     * Maps a section index to the adapter position of the section's first coupon, counting the
     * non-header items up to its index in mDataArray. For example, with [header, a, header, b],
     * section B returns 3. When there is no such item, sectionIndex itself is returned.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        int counter = 0;
        int position = 0;

        /* Need to get the position in the original list of coupons */
        for (Coupon item : mItemsData) {
            // mSectionPositions stays null until getSections has run, and sectionIndex must be
            // below its size.
            if (!item.isHeader() && counter++ == mSectionPositions.get(sectionIndex)) {
                return position;
            }

            position++;
        }

        return sectionIndex;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Header entries use the deals header layout; every other entry uses the coupon row
        // layout.
        if (viewType == HEADER) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.deals_item_header, parent, false);
            return new SectionHeaderViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.coupon_item, parent, false);
            return new ViewHolder(v, parent.getContext(), mListener);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // With no live context nothing is bound, and the row keeps whatever it showed before.
        Context context = mContextWeakReference.get();
        if (context == null) {
            return;
        }

        if (getItemViewType(position) == ITEM) {
            ((ViewHolder) holder).bind(mItemsData.get(position));
        } else {
            SectionHeaderViewHolder headerViewHolder = (SectionHeaderViewHolder) holder;

            // Starts from the header root's current params so that only the margins change. The
            // margin values are raw pixels.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(headerViewHolder.mRoot.getLayoutParams());

            // When every coupon is a deal, the header gets no top or bottom margin; otherwise it
            // gets 48 above and 16 below.
            if (isAllDeals()) {
                layoutParams.setMargins(20, 0, 16, 0);
            } else {
                layoutParams.setMargins(20, 48, 16, 16);
            }

            headerViewHolder.mRoot.setLayoutParams(layoutParams);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the coupon at that position, so mItemsData must line up with adapter
        // positions.
        return mItemsData.get(position).isHeader() ? HEADER : ITEM;
    }

    /**
     * True when no non-header entry is a code coupon, which includes a list of headers only and an
     * empty list. It scans the whole list each time a header is bound.
     */
    private boolean isAllDeals() {
        boolean allDeals = true;
        for (Coupon item : mItemsData) {
            if (!item.isDeal() && !item.isHeader()) {
                allDeals = false;
            }
        }
        return allDeals;
    }

    @Override
    public int getItemCount() {
        return mItemsData.size();
    }

    public void setListener(CouponsAdapterListener listener) {
        mListener = listener;
    }

    /**
     * Receives taps from coupon rows. changeLockVisibility is called with INVISIBLE when a code is
     * copied.
     */
    public interface CouponsAdapterListener {
        void onCopyClicked(Coupon coupon);
        void changeLockVisibility(int visibility);
    }

    /**
     * Holds a header row's views. onBindViewHolder sets the margins on mRoot and leaves mHeader's
     * text as inflated.
     */
    public class SectionHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView mHeader;
        LinearLayout mRoot;

        public SectionHeaderViewHolder(View itemView) {
            super(itemView);
            mHeader = itemView.findViewById(R.id.tv_deals_header);
            mRoot = itemView.findViewById(R.id.tv_deals_header_root);
        }
    }

    /**
     * A coupon row with one button whose look and action depend on whether the coupon is a deal.
     * mCoupon is the coupon bound last and is the one the button reports.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private CouponsAdapterListener mListener;
        private Context mContext;
        private TextView mOffer;
        private TextView mCodeTv;
        private ConstraintLayout mCopyWrapper;
        private TextView mCopyText;
        private TextView mLikeTv;

        private Coupon mCoupon;

        public ViewHolder(View itemView, Context context, CouponsAdapterListener listener) {
            super(itemView);
            mContext = context;
            mListener = listener;
            mOffer = itemView.findViewById(R.id.coupon_item_offer_tv);
            mCodeTv = itemView.findViewById(R.id.coupon_item_code_tv);
            mCopyWrapper = itemView.findViewById(R.id.coupon_item_copy_btn);
            mCopyText = itemView.findViewById(R.id.coupon_item_copy_btn_text_tv);
            mLikeTv = itemView.findViewById(R.id.coupon_item_copy_btn_like_tv);

            mCopyWrapper.setOnClickListener(v -> handleCopyButtonClick());
        }

        public void bind(Coupon item) {
            mCoupon = item;
            // A holder reused while still in the copied state drops it.
            mLikeTv.setVisibility(View.GONE);
            mCopyText.setTextColor(mContext.getResources().getColor(R.color.color_white));

            // Deals show a go-to-deals button and hide the code; other coupons show the formatted
            // code and a copy button.
            if (item.isDeal()) {
                mCopyWrapper.setBackground(mContext.getDrawable(R.drawable.bg_deals_grad));
                mCopyText.setText(mContext.getString(R.string.go_to_deals));
                mOffer.setText(item.getOffer());
                mCodeTv.setVisibility(View.GONE);
            } else {
                mCopyWrapper.setBackground(mContext.getDrawable(R.drawable.bg_coupons_btn_green));
                mCopyText.setText(mContext.getString(R.string.copy_code));
                mOffer.setText(item.getOffer());
                mCodeTv.setVisibility(View.VISIBLE);
                mCodeTv.setText(String.format(mContext.getString(R.string.code), item.getCode()));
            }
        }

        private void handleCopyButtonClick() {
            // A deal only notifies the listener. A code coupon first switches the button into its
            // copied look.
            if (mCoupon.isDeal()) {
                mListener.onCopyClicked(mCoupon);
            } else {
                mCopyWrapper.setBackground(mContext.getDrawable(R.drawable.bg_coupons_active_btn));

                // The emoji goes through EmojiCompat, which must already be initialized for get()
                // to succeed.
                CharSequence emoji = EmojiCompat.get().process("\uD83D\uDC4D");
                mCopyText.setText(mContext.getString(R.string.copied));
                mLikeTv.setVisibility(View.VISIBLE);
                mLikeTv.setText(emoji);

                mCopyText.setTextColor(mContext.getResources().getColor(R.color.color_green_dark));

                // The listener is told to hide its lock before the copy is reported.
                mListener.changeLockVisibility(View.INVISIBLE);

                mListener.onCopyClicked(mCoupon);

                // Handler() uses the looper of the calling thread, which is the UI thread that
                // delivered the click. A holder rebound to another item meanwhile is left as bound.
                Coupon copied = mCoupon;
                new Handler().postDelayed(() -> {
                    if (mCoupon != copied) return;
                    // Restores the copy-code look that bind sets for code coupons.
                    mCopyWrapper.setBackground(mContext.getDrawable(R.drawable.bg_coupons_btn_green));
                    mLikeTv.setVisibility(View.GONE);
                    mCopyText.setText(mContext.getString(R.string.copy_code));
                    mCopyText.setTextColor(mContext.getResources().getColor(R.color.color_white));
                }, BUTTON_COPY_DELAY);
            }
        }
    }

}
