package com.raltaza.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.raltaza.Models.ModelFilters;
import com.raltaza.listener.OnCustomItemClicListener;

import java.util.ArrayList;

/**
 * The choices of one pane of the filter sheet.
 */
public class AdapaterFilter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;
    OnCustomItemClicListener listener;
    ArrayList<ModelFilters> detail;
    String type;

    public AdapaterFilter(Context mContext, OnCustomItemClicListener listener, ArrayList<ModelFilters> detail, String type) {
        this.mContext = mContext;
        this.listener = listener;
        this.detail = detail;
        this.type = type;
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

    public void filterBrandList(ArrayList<ModelFilters> list) {
    }
}
