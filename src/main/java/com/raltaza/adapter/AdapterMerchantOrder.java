/*
 * Lists merchant order groups, one row per shop, showing its name, an order count and a remotely
 * loaded logo. Tapping the row reports its position to the listener with the code 1. The logo URL
 * joins the shop logo string resource with the model's logo path, and Picasso fetches the image in
 * the background.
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

import com.raltaza.Models.ModelMerchantsOrder;
import com.raltaza.R;
import com.raltaza.listener.OnCustomItemClicListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterMerchantOrder extends RecyclerView.Adapter<AdapterMerchantOrder.CustomViewHolder> {

    ArrayList<ModelMerchantsOrder> detail;
    Context mContext;
    OnCustomItemClicListener listener;
    int pos=0;

    public AdapterMerchantOrder(Context mContext, OnCustomItemClicListener listener, ArrayList<ModelMerchantsOrder> detail) {
        this.detail = detail;
        this.mContext = mContext;
        this.listener = listener;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView;
        // With a null root, the inflater ignores the layout params on the row's root element in
        // the XML, so RecyclerView applies the layout manager's default params instead.
        itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_merchant_cart, null);
        return new CustomViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int position) {

        // The click listener is attached before the text and image are set, so it stays bound even
        // if a later line throws.
        holder.rlMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                listener.onItemClickListener(position,1);

            }
        });

        holder.txtShopName.setText(detail.get(position).getShop_name());
        holder.txtQty.setText(detail.get(position).getOrder_count());

        Picasso.with(mContext).load(mContext.getResources().getString(R.string.url_shop_logo) + detail.get(position).getShop_logo()).into(holder.imgLgog);



    }

    @Override
    public int getItemCount() {
        return detail.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rlMain;
        TextView txtShopName, txtQty;
        ImageView imgLgog;

        public CustomViewHolder(View view) {
            super(view);

            // itemView is the field set by super(view), so these lookups search the same inflated
            // row that view refers to.
            rlMain = (RelativeLayout) itemView.findViewById(R.id.rlMain);
            txtQty = (TextView) itemView.findViewById(R.id.txtQty);
            txtShopName = (TextView) itemView.findViewById(R.id.txtShopName);
            imgLgog=(ImageView)itemView.findViewById(R.id.imgLgog);

        }
    }
}
