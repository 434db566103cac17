/*
 * Fills row_order_detail rows from the checkout's ModelCheckOut lines, with each text field taken
 * straight from its line. The variant, ingredient and add-on blocks collapse when their string is
 * empty, each row loads its own Picasso thumbnail, and taps reach the host's listener.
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

import com.raltaza.Models.ModelCheckOut;
import com.raltaza.R;
import com.raltaza.listener.OnCustomItemClicListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The cart lines of the checkout, in row_order_detail rows: name, variant, price, quantity and
 * the optional ingredients and add-ons. A tap on a row reports (position, 1).
 */
public class AdapterDeliveryCart extends RecyclerView.Adapter<AdapterDeliveryCart.CustomViewHolder> {

    Context mContext;
    OnCustomItemClicListener listener;
    /**
     * The host's list of cart lines. Every string getter used in the bind must return non-null,
     * since equalsIgnoreCase is called on the result.
     */
    ArrayList<ModelCheckOut> detail;

    public AdapterDeliveryCart(Context mContext, OnCustomItemClicListener listener, ArrayList<ModelCheckOut> detail) {
        this.mContext = mContext;
        this.listener = listener;
        this.detail = detail;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_order_detail, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {
        ModelCheckOut item = detail.get(position);
        holder.tvProdName.setText(item.getName());
        holder.tvVarinats.setText(item.getModel_name());
        // An empty model name collapses the variant line with GONE, so the rows below move up
        // instead of leaving a blank gap.
        holder.tvVarinats.setVisibility(item.getModel_name().equalsIgnoreCase("") ? View.GONE : View.VISIBLE);
        // The price is shown as text with a rupee prefix, so a sale price of 250 reads "₹ 250"; no
        // number formatting is applied.
        holder.tvPrice.setText("₹ " + item.getProductsaleprice());
        holder.tvQuantity.setText("Qty: " + item.getQuantity());
        // The title gets a colon appended, so "Extras" shows as "Extras:", and it is set even when
        // the block ends up hidden.
        holder.tvIngredientTitle.setText(item.getIngredientTitle() + ":");
        holder.tvIngredients.setText(item.getIngredients());
        holder.tvIngredientTitle.setVisibility(item.getIngredients().equalsIgnoreCase("") ? View.GONE : View.VISIBLE);
        // The ingredient list copies its title's visibility, so the two always show or hide
        // together; the add-on pair below follows the same pattern.
        holder.tvIngredients.setVisibility(holder.tvIngredientTitle.getVisibility());
        holder.tvAddonTitle.setText(item.getAddonTitle() + ":");
        holder.tvAddons.setText(item.getAddons());
        holder.tvAddonTitle.setVisibility(item.getAddons().equalsIgnoreCase("") ? View.GONE : View.VISIBLE);
        holder.tvAddons.setVisibility(holder.tvAddonTitle.getVisibility());
        // The thumbnail URL is the url_image_prod_thumbs string followed by the line's image name.
        Picasso.with(mContext).load(mContext.getResources().getString(R.string.url_image_prod_thumbs) + item.getImage()).into(holder.imgProd);
        holder.rlMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the position captured at bind time with code 1, for the host to look up in
                // its own list.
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
        TextView tvProdName, tvVarinats, tvPrice, tvQuantity, tvIngredients, tvAddons, tvIngredientTitle, tvAddonTitle;
        ImageView imgProd;

        public CustomViewHolder(View view) {
            super(view);
            rlMain = (RelativeLayout) view.findViewById(R.id.rlMain);
            tvProdName = (TextView) view.findViewById(R.id.tvProdName);
            tvVarinats = (TextView) view.findViewById(R.id.tvVarinats);
            tvPrice = (TextView) view.findViewById(R.id.tvPrice);
            tvQuantity = (TextView) view.findViewById(R.id.tvQuantity);
            tvIngredients = (TextView) view.findViewById(R.id.tvIngredients);
            tvAddons = (TextView) view.findViewById(R.id.tvAddons);
            tvIngredientTitle = (TextView) view.findViewById(R.id.tvIngredientTitle);
            tvAddonTitle = (TextView) view.findViewById(R.id.tvAddonTitle);
            imgProd = (ImageView) view.findViewById(R.id.imgProd);
        }
    }
}
