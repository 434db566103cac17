package com.raltaza.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.raltaza.Models.RecentPlaceModel;
import com.raltaza.listener.OnCustomItemClicListener;

import java.util.ArrayList;

/**
 * The pickup addresses the customer used before, for MapLocationChoise. Nothing in the app opens
 * that screen (it is only registered in the manifest), so this adapter only has its callers'
 * contract and lists no rows.
 */
public class RecentPlaceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;
    ArrayList<RecentPlaceModel> detail;
    OnCustomItemClicListener listener;

    public RecentPlaceAdapter(Context mContext, ArrayList<RecentPlaceModel> detail, OnCustomItemClicListener listener) {
        this.mContext = mContext;
        this.detail = detail;
        this.listener = listener;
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
