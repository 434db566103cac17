package com.raltaza.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.raltaza.Models.ModelCollection;
import com.raltaza.listener.OnCustomItemClicListener;

import java.util.ArrayList;

/**
 * The ads of a home collection, as tiles.
 */
public class AdapterCollections extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;
    OnCustomItemClicListener listener;
    ArrayList<ModelCollection> detail;

    public AdapterCollections(Context mContext, OnCustomItemClicListener listener, ArrayList<ModelCollection> detail) {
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
