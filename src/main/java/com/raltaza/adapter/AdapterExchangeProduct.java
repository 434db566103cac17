package com.raltaza.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.raltaza.Models.ModelOrderDetail;
import com.raltaza.listener.OnCustomItemClicListener;

import java.util.ArrayList;

/**
 * The lines of an order to pick for a return or an exchange.
 */
public class AdapterExchangeProduct extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;
    OnCustomItemClicListener listener;
    ArrayList<ModelOrderDetail> detail;

    public AdapterExchangeProduct(Context mContext, OnCustomItemClicListener listener, ArrayList<ModelOrderDetail> detail) {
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
