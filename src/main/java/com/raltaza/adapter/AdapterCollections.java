/*
 * Turns a list of ModelCollection ads into row_collections cards. Picasso loads each image behind
 * a product placeholder, the name and offer text are filled in, and a tap on the card passes its
 * position to the host's listener with code 1.
 */
package com.raltaza.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltaza.Models.ModelCollection;
import com.raltaza.R;
import com.raltaza.listener.OnCustomItemClicListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The ads of a home collection, as tiles: image, name and offer. A tap on a tile gives code 1.
 */
public class AdapterCollections extends RecyclerView.Adapter<AdapterCollections.CustomViewHolder> {

    Context mContext;
    OnCustomItemClicListener listener;
    /**
     * Owned by the host and read by position on every bind, so changes need a notify call to show.
     */
    ArrayList<ModelCollection> detail;

    public AdapterCollections(Context mContext, OnCustomItemClicListener listener, ArrayList<ModelCollection> detail) {
        this.mContext = mContext;
        this.listener = listener;
        this.detail = detail;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_collections, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {
        // The image is the base image string followed by imagepath + image, as on the banners.
        Picasso.with(mContext).load(mContext.getResources().getString(R.string.url_base_image) + detail.get(position).getImage())
                .placeholder(R.drawable.placeholder_product).into(holder.imgCollection);
        holder.txtAdname.setText(detail.get(position).getAdname());
        holder.txtAdoffer.setText(detail.get(position).getAdoffer());
        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time, so the host can read the tapped
                // ad from its own list at that index.
                listener.onItemClickListener(position, 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return detail.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        CardView card_view;
        ImageView imgCollection;
        TextView txtAdname, txtAdoffer;

        public CustomViewHolder(View view) {
            super(view);
            // The casts assume row_collections holds a CardView, an ImageView and two TextViews
            // with these ids. findViewById returns null for a missing id, which fails later when
            // the bind uses the view.
            card_view = (CardView) view.findViewById(R.id.card_view);
            imgCollection = (ImageView) view.findViewById(R.id.imgCollection);
            txtAdname = (TextView) view.findViewById(R.id.txtAdname);
            txtAdoffer = (TextView) view.findViewById(R.id.txtAdoffer);
        }
    }
}
