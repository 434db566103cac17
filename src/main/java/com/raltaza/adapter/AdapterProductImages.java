/*
 * Fills a list of product gallery rows, loading each entry's thumbnail into the row's image view.
 * A tap on a row sends its position with action code 1 to the listener. The caller's list is kept
 * by reference and sets the row count.
 */
package com.raltaza.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raltaza.Models.ModelGallery;
import com.raltaza.R;
import com.raltaza.listener.OnCustomItemClicListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterProductImages extends RecyclerView.Adapter<AdapterProductImages.CustomViewHolder>  {

    Context mContext;

    ArrayList<ModelGallery> detail;
    OnCustomItemClicListener listener;
    public AdapterProductImages(Context context, OnCustomItemClicListener listener, ArrayList<ModelGallery> details) {
        this.detail = details;
        this.mContext = context;
        this.listener=listener;

    }
    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_product_detail, parent, false);
        return new CustomViewHolder(view);
    }


    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {

        // The handler captures the position at bind time, so the listener receives the index the
        // row had when it was last bound.
        holder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClickListener(position,1);
            }
        });

        // Builds the URL by appending the entry's image name to the product-thumbnail base string
        // resource, then lets the image library load it into the holder's view.
        Picasso.with(mContext)
                .load(mContext.getResources().getString(R.string.url_image_prod_thumbs) + detail.get(position).getImage())
                .into(holder.imgProduct);


    }

    @Override
    public int getItemCount() {
        return detail.size();
    }


    public class CustomViewHolder extends RecyclerView.ViewHolder   {
RelativeLayout rlItem;
ImageView imgProduct;

        public CustomViewHolder(View itemView) {
            super(itemView);
           rlItem = (RelativeLayout) itemView.findViewById(R.id.rlItem);
           imgProduct = (ImageView) itemView.findViewById(R.id.imgProduct);
        }


    }

}
