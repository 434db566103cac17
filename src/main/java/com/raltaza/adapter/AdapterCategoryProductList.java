/*
 * Adds a paging footer to the parent's product rows. While isLoadingAdded is set, one extra row
 * holding a bare ProgressBar sits after the last product.
 */
package com.raltaza.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.raltaza.Models.ModelProducts;
import com.raltaza.listener.OnCustomItemClicListener;

import java.util.ArrayList;

/**
 * The product rows of AdapterOfferProductList, with a loading footer while the next page comes.
 */
public class AdapterCategoryProductList extends AdapterOfferProductList {

    static final int FOOTER = 1;
    boolean isLoadingAdded = false;

    public AdapterCategoryProductList(Context mContext, OnCustomItemClicListener listener, ArrayList<ModelProducts> detail, boolean isSingleRow) {
        super(mContext, listener, detail, isSingleRow);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is the row at detail.size(): with 10 products and the footer on, the count is
        // 11 and position 10 is FOOTER. Every other row is type 0.
        return isLoadingAdded && position == detail.size() ? FOOTER : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FOOTER) {
            return new RecyclerView.ViewHolder(new ProgressBar(parent.getContext())) {
            };
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer holder has no product views, so it is not passed to the parent's bind.
        if (getItemViewType(position) != FOOTER) {
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + (isLoadingAdded ? 1 : 0);
    }

    public void addLoadingFooter() {
        isLoadingAdded = true;
        notifyItemInserted(detail.size());
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;
        // Must run before the next page is added to detail, because detail.size() marks the footer
        // only while the list is unchanged.
        notifyItemRemoved(detail.size());
    }
}
