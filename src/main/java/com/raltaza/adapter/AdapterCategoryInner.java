package com.raltaza.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.raltaza.listener.OnCustomItemClicListener;

import java.util.ArrayList;

/**
 * The category strip of the product list.
 */
public class AdapterCategoryInner extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;
    OnCustomItemClicListener listener;
    ArrayList<Object> detail;

    public AdapterCategoryInner(Context mContext, OnCustomItemClicListener listener, ArrayList<Object> detail) {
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
