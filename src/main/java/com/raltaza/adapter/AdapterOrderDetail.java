/*
 * Binds a list of order line items to rows of the order detail layout, filling in each product's
 * name, price, quantity and thumbnail. Ingredients, add-ons and variants each appear only when
 * their text is non-empty, and are hidden otherwise. A tap on a row is passed to the supplied
 * listener as the row's position with action code 1. The list given to the constructor is stored
 * as is, so the caller owns it and must tell the adapter about any changes.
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

public class AdapterOrderDetail  extends RecyclerView.Adapter<AdapterOrderDetail.CustomViewHolder>  {

    Context mContext;

    /**
     * One row per entry; the constructor keeps the caller's list reference without copying it, and
     * getItemCount reads its size.
     */
    ArrayList<ModelOrderDetail> detail;
    OnCustomItemClicListener listener;
    public AdapterOrderDetail(Context context, OnCustomItemClicListener listener, ArrayList<ModelOrderDetail> details) {
        this.detail = details;
        this.mContext = context;
        this.listener=listener;

    }
    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_order_detail, parent, false);
        return new CustomViewHolder(view);
    }


    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {

// Any exception while binding is printed and then ignored, so the row keeps whatever the earlier
// steps set. For example, a null ingredients string makes equalsIgnoreCase throw before the price,
// image and click handler are set, and those views may still show a recycled row's values.
try
{
            // The GONE branch matters because holders are reused: without it, a row that once
            // showed ingredients would keep them for an item that has none.
            if(!detail.get(position).getIngredients().equalsIgnoreCase(""))
            {
                holder.tvIngredientTitle.setText(detail.get(position).getIngredientTitle()+":");
                holder.tvIngredients.setText(detail.get(position).getIngredients());
                holder.tvIngredients.setVisibility(View.VISIBLE);
                holder.tvIngredientTitle.setVisibility(View.VISIBLE);
            }else {
                holder.tvIngredients.setVisibility(View.GONE);
                holder.tvIngredientTitle.setVisibility(View.GONE);
            }

            if(!detail.get(position).getAddons().equalsIgnoreCase(""))
            {
                holder.tvAddonTitle.setText(detail.get(position).getAddonTitle()+":");
                // Joins the add-on names and their summed price with "@", so "Cheese" with a total
                // of 20 shows "Cheese@20".
                holder.tvAddons.setText(detail.get(position).getAddons() + "@" + detail.get(position).getTotalAddonsPrice());
                        holder.tvAddons.setVisibility(View.VISIBLE);
                holder.tvAddonTitle.setVisibility(View.VISIBLE);
            }else {
                holder.tvAddons.setVisibility(View.GONE);
                holder.tvAddonTitle.setVisibility(View.GONE);
            }

            holder.tvProdName.setText(detail.get(position).getModel_name() );
            // A price of 150 displays as "₹ 150"; quantity 2 displays as "Qty: 2".
            holder.tvPrice.setText("₹ "+detail.get(position).getItem_price() );
            holder.tvQuantity.setText("Qty: "+detail.get(position).getItem_quantity() );



    if(!detail.get(position).getVariants().equalsIgnoreCase("")){
        holder.tvVarinats.setText(detail.get(position).getVariants());
        holder.tvVarinats.setVisibility(View.VISIBLE);
    }else {
        holder.tvVarinats.setVisibility(View.GONE);
    }

            // The image URL is the thumbnail base string resource with the item's image name
            // appended.
            Picasso.with(mContext)
                    .load(mContext.getResources().getString(R.string.url_image_prod_thumbs) + detail.get(position).getImage())
                    .into(holder.imgProd);
            // The handler captures the position at bind time and reports it with action code 1.
            holder.rlMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClickListener(position,1);
                }
            });
}catch (Exception e)
{
    e.printStackTrace();
}
    }

    @Override
    public int getItemCount() {
        return detail.size();
    }


    /**
     * Looks up every row view once, when the row is inflated, so binding only sets values on them.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder   {
        RelativeLayout rlMain;
        TextView tvProdName,tvPrice,tvVarinats,tvQuantity,tvIngredients,tvAddons,tvIngredientTitle,tvAddonTitle;
        ImageView imgProd;

        public CustomViewHolder(View itemView) {
            super(itemView);
            rlMain = (RelativeLayout) itemView.findViewById(R.id.rlMain);
            tvProdName = (TextView) itemView.findViewById(R.id.tvProdName);
            tvVarinats = (TextView) itemView.findViewById(R.id.tvVarinats);
            tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);
            tvQuantity = (TextView) itemView.findViewById(R.id.tvQuantity);
            imgProd = (ImageView) itemView.findViewById(R.id.imgProd);
            tvIngredients = (TextView) itemView.findViewById(R.id.tvIngredients);
            tvAddons = (TextView) itemView.findViewById(R.id.tvAddons);
            tvIngredientTitle = (TextView) itemView.findViewById(R.id.tvIngredientTitle);
            tvAddonTitle = (TextView) itemView.findViewById(R.id.tvAddonTitle);

        }


    }

}
