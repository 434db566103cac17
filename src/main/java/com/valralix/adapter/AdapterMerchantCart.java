/*
 * Lists the merchants in a cart as RecyclerView rows showing shop name, cart count and logo, and
 * forwards row taps to the listener with the position and the constant 1. The holder looks up each
 * view once, and every bind refills those views from the item at that position.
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

import com.raltaza.Models.ModelMerchantsCart;
import com.raltaza.R;
import com.raltaza.listener.OnCustomItemClicListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterMerchantCart extends RecyclerView.Adapter<AdapterMerchantCart.CustomViewHolder> {

    Context mContext;
    ArrayList<ModelMerchantsCart> detail;
    int pos = 0;
    OnCustomItemClicListener listener;

    public AdapterMerchantCart(Context mContext, OnCustomItemClicListener listener,ArrayList<ModelMerchantsCart> detail) {

        this.detail = detail;
        this.mContext = mContext;
        this.listener = listener;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_merchant_cart, null);
        CustomViewHolder viewHolder = new CustomViewHolder(v);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {

        // Reset on each bind, so the position captured here is that of the item currently shown in
        // this row.
        holder.rlMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClickListener(position, 1);
            }
        });

        holder.txtShopName.setText(detail.get(position).getShop_name());
        holder.txtQty.setText(detail.get(position).getCartcount());

        // The logo address is the url_shop_logo string resource with the shop's logo value
        // appended unchanged. The load runs for every row, with no fallback drawable for an empty
        // logo value.
        Picasso.with(mContext).load(mContext.getResources().getString(R.string.url_shop_logo)+detail.get(position).getShop_logo()).into(holder.imgLgog);

    }

    @Override
    public int getItemCount() {
        return detail.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {


        RelativeLayout rlMain;
        TextView txtQty,txtShopName;
        ImageView imgLgog;

        /**
         * findViewById runs once per inflated row. Later binds reuse these references instead of
         * searching the view tree again.
         */
        public CustomViewHolder(View view) {
            super(view);
            rlMain=(RelativeLayout)view.findViewById(R.id.rlMain);
            txtQty=(TextView)view.findViewById(R.id.txtQty);
            txtShopName=(TextView)view.findViewById(R.id.txtShopName);
            imgLgog=(ImageView)view.findViewById(R.id.imgLgog);
        }
    }
}
