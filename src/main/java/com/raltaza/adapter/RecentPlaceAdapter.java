/*
 * Binds one row_recent_place row per RecentPlaceModel, showing only its address text. The list is
 * kept by reference and read at bind time, so the owner's changes appear after a notify.
 */
package com.raltaza.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltaza.Models.RecentPlaceModel;
import com.raltaza.R;
import com.raltaza.listener.OnCustomItemClicListener;

import java.util.ArrayList;

/**
 * The pickup addresses the customer used before, for MapLocationChoise. A tap on a row reports its
 * position with action code 1.
 */
public class RecentPlaceAdapter extends RecyclerView.Adapter<RecentPlaceAdapter.CustomViewHolder> {

    Context mContext;
    ArrayList<RecentPlaceModel> detail;
    OnCustomItemClicListener listener;

    public RecentPlaceAdapter(Context mContext, ArrayList<RecentPlaceModel> detail, OnCustomItemClicListener listener) {
        this.mContext = mContext;
        this.detail = detail;
        this.listener = listener;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_recent_place, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {
        holder.txtAddress.setText(detail.get(position).getAddress());
        // Only the address TextView takes the tap, not the whole row, so a touch is reported only
        // inside that view's bounds.
        holder.txtAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No model is sent, only the position captured when the row was bound. The owner
                // must index the same list it passed in, and that list must not have changed
                // without a notify.
                listener.onItemClickListener(position, 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return detail.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView txtAddress;

        public CustomViewHolder(View view) {
            super(view);
            txtAddress = (TextView) view.findViewById(R.id.txtAddress);
        }
    }
}
