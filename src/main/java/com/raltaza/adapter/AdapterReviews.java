package com.raltaza.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.raltaza.Models.ModelReview;
import com.raltaza.listener.OnCustomItemClicListener;

import java.util.ArrayList;

/**
 * The reviews of a product.
 */
public class AdapterReviews extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;
    OnCustomItemClicListener listener;
    ArrayList<ModelReview> detail;

    public AdapterReviews(Context mContext, OnCustomItemClicListener listener, ArrayList<ModelReview> detail) {
        this.mContext = mContext;
        this.listener = listener;
        this.detail = detail;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
