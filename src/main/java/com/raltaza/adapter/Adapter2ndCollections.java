/*
 * Binds collection models to cards that show one of two image views chosen by each model's type,
 * loads the image with Picasso, and reports card taps to the listener with view type 1.
 * getItemCount follows the list passed to the constructor, which is held by reference.
 */
package com.raltaza.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.raltaza.Models.ModelCollection;
import com.raltaza.R;
import com.raltaza.listener.OnCustomItemClicListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Adapter2ndCollections extends RecyclerView.Adapter<Adapter2ndCollections.CustomViewHolder> {
    ArrayList<ModelCollection> detail;
    Context mContext;
    OnCustomItemClicListener listener;

    public Adapter2ndCollections(Context context, OnCustomItemClicListener listener, ArrayList<ModelCollection> detail) {
        this.detail = detail;
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_collections_2nd, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int position) {
        // Type "1" in any case uses imgCollection1 and every other type uses imgCollection2; both
        // visibilities are set each time because a recycled holder may have shown the other image.
        // Either way the URL is the url_base_image string resource followed by the model's image
        // name.
        if (detail.get(position).getType().equalsIgnoreCase("1")) {
            holder.imgCollection1.setVisibility(View.VISIBLE);
            holder.imgCollection2.setVisibility(View.GONE);
            Picasso.with(mContext).load(mContext.getResources().getString(R.string.url_base_image) + detail.get(position).getImage()).into(holder.imgCollection1);
        } else {
            holder.imgCollection1.setVisibility(View.GONE);
            holder.imgCollection2.setVisibility(View.VISIBLE);
            Picasso.with(mContext).load(mContext.getResources().getString(R.string.url_base_image) + detail.get(position).getImage()).into(holder.imgCollection2);
        }

        // The tap reports the position from this bind, so the listener must map it back to the
        // same list.
        holder.card_view.setOnClickListener(new View.OnClickListener() {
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
        ImageView imgCollection2, imgCollection1;
        CardView card_view;

        public CustomViewHolder(View view) {
            super(view);
            imgCollection2 = (ImageView) view.findViewById(R.id.imgCollection2);
            imgCollection1 = (ImageView) view.findViewById(R.id.imgCollection1);
            card_view = (CardView) view.findViewById(R.id.card_view);
        }
    }
}
