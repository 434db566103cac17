/*
 * Shows favourite shops as rows, each with a remotely loaded picture and the shop name. Tapping
 * the picture reports the row position to the listener with the code 1. The picture URL is the
 * base image string resource followed by the model's background image path, and Picasso loads it
 * into the row asynchronously.
 */
package com.raltaza.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltaza.Models.ModelShopList;
import com.raltaza.R;
import com.raltaza.listener.OnCustomItemClicListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterFavouriteList extends RecyclerView.Adapter<AdapterFavouriteList.CustomViewHolder> {

    ArrayList<ModelShopList> detail;
    Context mContext;
    OnCustomItemClicListener listener;

    public AdapterFavouriteList(Context mContext, OnCustomItemClicListener listener, ArrayList<ModelShopList> detail) {
        this.detail = detail;
        this.mContext = mContext;
        this.listener = listener;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView;
        itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_shoplist_new, viewGroup, false);

        return new CustomViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int position) {
        // Picasso cancels any earlier request aimed at the same ImageView before starting this
        // one. A recycled row therefore does not end up showing the previous shop's picture when
        // that older load finishes.
        Picasso.with(mContext).load(mContext.getResources().getString(R.string.url_base_image) + detail.get(position).getBackgroundimage()).into(holder.imgShop);

        holder.txtShopName.setText(detail.get(position).getShopname());

        // Only the picture gets a click listener from this adapter; the name and the rest of the
        // row have none set here.
        holder.imgShop.setOnClickListener(new View.OnClickListener() {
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

        TextView txtShopName, tv_call, tv_likesComments;
        ImageView imgShop, imgShare;
        RelativeLayout rlCall, rlChat;

        public CustomViewHolder(View view) {
            super(view);
            txtShopName = (TextView) view.findViewById(R.id.txtShopName);
            tv_likesComments = (TextView) view.findViewById(R.id.tv_likesComments);
            imgShop = (ImageView) view.findViewById(R.id.imgShop);
            imgShare = (ImageView) view.findViewById(R.id.imgShare);
            rlCall = (RelativeLayout) view.findViewById(R.id.rlCall);
            rlChat = (RelativeLayout) view.findViewById(R.id.rlChat);

        }
    }
}
