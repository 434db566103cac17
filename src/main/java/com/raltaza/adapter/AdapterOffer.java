/*
 * Shows each ModelOffer of the given list as a row_offer row with its promo code and description,
 * and reports a tap anywhere on the row to the listener. The list is read at bind time, so the
 * owner can change its contents and then notify the adapter.
 */
package com.raltaza.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltaza.Models.ModelOffer;
import com.raltaza.R;
import com.raltaza.listener.OnCustomItemClicListener;

import java.util.ArrayList;

/**
 * The offers of the shop: code and description. A tap sends code 1.
 */
public class AdapterOffer extends RecyclerView.Adapter<AdapterOffer.CustomViewHolder> {

    Context mContext;
    /**
     * Kept by reference, not copied; its size is the row count.
     */
    ArrayList<ModelOffer> detail;
    OnCustomItemClicListener listener;

    public AdapterOffer(Context mContext, ArrayList<ModelOffer> detail, OnCustomItemClicListener listener) {
        this.mContext = mContext;
        this.detail = detail;
        this.listener = listener;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_offer, parent, false);
        return new CustomViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {
        holder.txtCode.setText(detail.get(position).getPromo_code());
        holder.txtDesc.setText(detail.get(position).getPromo_desc());
        // The handler sits on the whole row view, so taps on either text land here. It is set
        // again on each bind, so a recycled row reports its new position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClickListener(position, 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return detail.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView txtCode, txtDesc;

        public CustomViewHolder(View view) {
            super(view);
            txtCode = view.findViewById(R.id.txtCode);
            txtDesc = view.findViewById(R.id.txtDesc);
        }
    }
}
