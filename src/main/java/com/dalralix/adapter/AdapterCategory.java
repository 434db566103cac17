/*
 * Binds a list of ModelCategory items to RecyclerView rows that show each name, and reports taps
 * to an OnCustomItemClicListener with the row position and type 1.
 */
package com.dalralix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalralix.Models.ModelCategory;
import com.dalralix.R;
import com.dalralix.listener.OnCustomItemClicListener;

import java.util.ArrayList;

public class AdapterCategory extends RecyclerView.Adapter<AdapterCategory.CustomViewHolder> {

    ArrayList<ModelCategory> detail;
    Context mContext;
    OnCustomItemClicListener listener;
    int pos = 0;

    /**
     * The list is kept by reference, so changes the caller makes to it appear only after the
     * adapter is notified.
     */
    public AdapterCategory(Context mContext, OnCustomItemClicListener listener, ArrayList<ModelCategory> data) {

        this.detail = data;
        this.mContext = mContext;
        this.listener = listener;

    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_category,
                null);
        CustomViewHolder viewHolder = new CustomViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        customViewHolder.txtCategory.setText(detail.get(i).getName());

        customViewHolder.rlCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when this row was bound, with 1 as the click type;
                // the listener must look it up in the same list the adapter holds.
                listener.onItemClickListener(i,1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return detail.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView txtCategory;
        RelativeLayout rlCategory;
        public CustomViewHolder(View view) {
            super(view);
            rlCategory = view.findViewById(R.id.rlCategory);
            txtCategory = view.findViewById(R.id.txtCategory);
        }
    }

}
