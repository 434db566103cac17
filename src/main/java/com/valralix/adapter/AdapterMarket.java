/*
 * Shows a list of markets as RecyclerView rows with the market name and a selected or unselected
 * mark, and passes row taps to the listener. Binding only reads each item's checked value. A
 * change to that value shows once the adapter is notified and the row is bound again.
 */
package com.valralix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltaza.Models.ModelMarket;
import com.raltaza.R;
import com.raltaza.listener.OnCustomItemClicListener;

import java.util.ArrayList;

public class AdapterMarket extends RecyclerView.Adapter<AdapterMarket.CustomViewHolder> {

    Context mContext;
    ArrayList<ModelMarket> detail;
    int pos = 0;
    OnCustomItemClicListener listener;

    public AdapterMarket(Context mContext, OnCustomItemClicListener listener,ArrayList<ModelMarket> detail) {

        this.detail = detail;
        this.mContext = mContext;
        this.listener = listener;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_market, null);
        CustomViewHolder viewHolder = new CustomViewHolder(v);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int position) {

        // Each bind installs a fresh listener, so a recycled row never reports the position it
        // held before. The second argument is always 1.
        holder.rlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClickListener(position, 1);
            }
        });

        holder.txtMarket.setText(detail.get(position).getMarket_name());

        // A row counts as checked only when getIsChecked equals 1, ignoring case. An image is set
        // in both branches, so a recycled row always shows the current market's mark.
        if (detail.get(position).getIsChecked().equalsIgnoreCase("1"))
        {
            holder.imgCheck.setImageResource(R.drawable.green_tick);
        }
        else
        {
            holder.imgCheck.setImageResource(R.drawable.unselected_circle);
        }

    }

    @Override
    public int getItemCount() {
        return detail.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rlContent;
        TextView txtMarket;
        ImageView imgCheck;

        public CustomViewHolder(View view) {
            super(view);
            rlContent = (RelativeLayout) view.findViewById(R.id.rlContent);
            imgCheck=(ImageView)view.findViewById(R.id.imgCheck);
            txtMarket = (TextView) view.findViewById(R.id.txtMarket);
        }
    }

    /**
     * Deletes from the caller's list, which the adapter holds by reference. notifyDataSetChanged
     * rebinds all rows, so each click listener picks up its shifted position.
     */
    public void removeItem(int position) {
        detail.remove(position);
        notifyDataSetChanged();
    }
}
