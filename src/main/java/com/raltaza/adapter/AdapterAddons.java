/*
 * Binds add-on models to rows with name, price, thumbnail and an add/remove button whose look
 * follows each model's default flag, and reports button taps with view type 14. The adapter only
 * draws the state and never changes the models; the listener must update the flag and have the
 * rows rebound for the new look to appear.
 */
package com.raltaza.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltaza.Models.ModelAddons;
import com.raltaza.R;
import com.raltaza.listener.OnCustomItemClicListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterAddons extends RecyclerView.Adapter<AdapterAddons.CustomViewHolder> {

    ArrayList<ModelAddons> detail;
    Context mContext;
    OnCustomItemClicListener listener;

    public AdapterAddons(Context context, OnCustomItemClicListener listener, ArrayList<ModelAddons> detail) {
        this.detail = detail;
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_addons, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int position) {

        ModelAddons recommend = detail.get(position);
        holder.tvproductName.setText(recommend.getName());
        // The price is the literal "Rs. " followed by the model's price text, e.g. price 250 shows
        // "Rs. 250".
        holder.txtSalePrice.setText("Rs. " + recommend.getPrice());

        Picasso.with(mContext).load(mContext.getResources().getString(R.string.url_image_prod_thumbs) + recommend.getImage()).into(holder.imgProduct);

        // A flag of "0" draws the unselected state, with an ADD label and a grey frame; any other
        // value draws the selected state, with REMOVE and a red frame. Every view is set in both
        // branches so a recycled row never keeps the previous item's look.
        if (recommend.getIsDefault().equalsIgnoreCase("0")) {
            holder.viewSelected.setVisibility(View.GONE);
            holder.txtAddOrRemove.setText("ADD");
            holder.txtAddOrRemove.setTextColor(mContext.getResources().getColor(R.color.color_green));
            holder.txtAddOrRemove.setBackgroundResource(R.drawable.rect_gray_solid);
            holder.imgSelection.setImageResource(R.drawable.unselected_redio_button_red);
            // mutate gives this view its own drawable state, so changing the stroke does not alter
            // other views sharing the same background; the cast requires the imgProduct background
            // in row_addons to be a GradientDrawable.
            GradientDrawable drawable = (GradientDrawable) holder.imgProduct.getBackground().mutate();
            drawable.setStroke(2, Color.GRAY); // set stroke width and stroke color
        } else {
            holder.viewSelected.setVisibility(View.VISIBLE);
            holder.txtAddOrRemove.setText("REMOVE");
            holder.txtAddOrRemove.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
            holder.txtAddOrRemove.setBackgroundResource(R.drawable.rect_orange_solid);
            holder.imgSelection.setImageResource(R.drawable.selected_radio_button_red);
            GradientDrawable drawable = (GradientDrawable) holder.imgProduct.getBackground().mutate();
            drawable.setStroke(1, Color.RED); // set stroke width and stroke color
        }

        // Only the ADD/REMOVE label is clickable, not the whole row, and it reports the position
        // from this bind.
        holder.txtAddOrRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClickListener(position, 14);
            }
        });
    }

    @Override
    public int getItemCount() {
        return detail.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView tvproductName, txtOutOfStock, txtSalePrice, txtAddOrRemove;
        ImageView imgProduct, imgSelection;
        LinearLayout llAddToCart;
        RelativeLayout rlAddToCart, rlItem, rlRemove, rlAdd, rlAddOrRemove;
        View viewSelected;

        public CustomViewHolder(View view) {
            super(view);
            tvproductName = (TextView) view.findViewById(R.id.tvproductName);
            viewSelected = view.findViewById(R.id.viewSelected);
            rlItem = (RelativeLayout) view.findViewById(R.id.rlItem);
            txtSalePrice = (TextView) view.findViewById(R.id.txtSalePrice);
            imgProduct = (ImageView) view.findViewById(R.id.imgProduct);
            imgSelection = (ImageView) view.findViewById(R.id.imgSelection);
            txtAddOrRemove = (TextView) view.findViewById(R.id.txtAddOrRemove);
        }
    }
}
