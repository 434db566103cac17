/*
 * Binds each ModelOrderDetail of the owner's list to one row_exchange_product row and passes row
 * taps to the listener given at construction. The adapter keeps no selection of its own. The tick
 * comes only from the item's isChecked string, so after the owner changes that field it must
 * notify the adapter before the row redraws.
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

import com.raltaza.Models.ModelOrderDetail;
import com.raltaza.R;
import com.raltaza.listener.OnCustomItemClicListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The lines of an order to pick for a return or an exchange: a tick for isChecked "true", the
 * image, name, quantity and price. A tap on a row reports (position, 1); the owner toggles it.
 */
public class AdapterExchangeProduct extends RecyclerView.Adapter<AdapterExchangeProduct.CustomViewHolder> {

    Context mContext;
    OnCustomItemClicListener listener;
    /**
     * The constructor keeps a reference to the list. Changes the owner makes to it show on the
     * next bind, and getItemCount reads its size each time.
     */
    ArrayList<ModelOrderDetail> detail;

    public AdapterExchangeProduct(Context mContext, OnCustomItemClicListener listener, ArrayList<ModelOrderDetail> detail) {
        this.mContext = mContext;
        this.listener = listener;
        this.detail = detail;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_exchange_product, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {
        ModelOrderDetail item = detail.get(position);
        // Any isChecked other than "true" in any letter case, e.g. "false" or "", draws the empty
        // box. isChecked must not be null here.
        holder.imgCheck.setImageResource(item.getIsChecked().equalsIgnoreCase("true") ? R.drawable.ic_check_red : R.drawable.ic_uncheck_red);
        holder.txtName.setText(item.getModel_name());
        holder.txtQty.setText("Qty: " + item.getItem_quantity());
        holder.txtPrice.setText("₹ " + item.getItem_price());
        // The thumbnail URL is the url_image_prod_thumbs string resource followed directly by the
        // item's image name, with no separator added between them.
        Picasso.with(mContext).load(mContext.getResources().getString(R.string.url_image_prod_thumbs) + item.getImage()).into(holder.imgProduct);
        holder.rlMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position sent is the one captured when this row was bound, and 1 is the only
                // action code this row sends.
                listener.onItemClickListener(position, 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return detail.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlMain;
        ImageView imgCheck, imgProduct;
        TextView txtName, txtQty, txtPrice;

        public CustomViewHolder(View view) {
            super(view);
            rlMain = (RelativeLayout) view.findViewById(R.id.rlMain);
            imgCheck = (ImageView) view.findViewById(R.id.imgCheck);
            imgProduct = (ImageView) view.findViewById(R.id.imgProduct);
            txtName = (TextView) view.findViewById(R.id.txtName);
            txtQty = (TextView) view.findViewById(R.id.txtQty);
            txtPrice = (TextView) view.findViewById(R.id.txtPrice);
        }
    }
}
