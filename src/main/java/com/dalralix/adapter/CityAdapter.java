/*
 * Lists ModelCity entries as card rows showing the city name, and reports each tap to an
 * OnCustomItemClicListener with the row position and type 1. updateList lets the caller swap in a
 * whole new list and redraw it.
 */
package com.dalralix.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalralix.Models.ModelCity;
import com.dalralix.R;
import com.dalralix.listener.OnCustomItemClicListener;

import java.util.ArrayList;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.ViewHolder> {
    private ArrayList<ModelCity> cityList;
    private Context context;
    private OnCustomItemClicListener onItemClick;
    public CityAdapter(ArrayList<ModelCity> exampleList, Context context, OnCustomItemClicListener onItemClick) {
        cityList = exampleList;
        this.context = context;
        this.onItemClick = onItemClick;
    }

    /**
     * The passed list itself is kept, not a copy, and every row is redrawn, so positions reported
     * by later clicks index into this new list.
     */
    public void updateList(ArrayList<ModelCity> cityList){
        this.cityList = cityList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating against the parent with attachToRoot false keeps the row's layout params
        // without attaching the view, which RecyclerView does itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_city, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        final ModelCity currentItem = cityList.get(position);

        viewHolder.mTextView1.setText(currentItem.getCity_name());

        viewHolder.llCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is fixed when the row is bound; the listener must resolve it
                // against the list this adapter currently holds.
                onItemClick.onItemClickListener(position,1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return cityList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImageView;
        public TextView mTextView1;
        public CardView llCard;

        public ViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.icon);
            mTextView1 = itemView.findViewById(R.id.text1);
            llCard = itemView.findViewById(R.id.llCard);
        }
    }
}
