package com.raltaza.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.raltaza.Models.ModelSubCategory;
import com.raltaza.listener.OnCustomItemClicListener;

import java.util.ArrayList;

/**
 * The second-level categories.
 */
public class AdapterSubCategoryList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;
    OnCustomItemClicListener listener;
    ArrayList<ModelSubCategory> detail;

    public AdapterSubCategoryList(Context mContext, OnCustomItemClicListener listener, ArrayList<ModelSubCategory> detail) {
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
