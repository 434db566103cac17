/*
 * Binds a list of variant models to rows that show a thumbnail and a variant value, highlights the
 * selected one, and reports row taps to the listener with view type 3. The list given to the
 * constructor is held by reference, so getItemCount and binding follow its current contents.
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

import com.raltaza.Models.ModelVariant1;
import com.raltaza.R;
import com.raltaza.listener.OnCustomItemClicListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapaterVariant1 extends RecyclerView.Adapter<AdapaterVariant1.CustomViewHolder> {
    ArrayList<ModelVariant1> detail;
    Context mContext;
    OnCustomItemClicListener listener;

    public AdapaterVariant1(Context context, OnCustomItemClicListener listener, ArrayList<ModelVariant1> detail) {
        this.detail = detail;
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_product_variant1, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int position) {
        try {
            // The click reports the position captured at this bind, so after the list changes the
            // adapter must be notified for rows to rebind with current positions.
            holder.rlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClickListener(position, 3);
                }
            });

            // Only the string "true", in any case, counts as selected; both branches set a
            // background because a recycled holder keeps the previous row's one.
            if (detail.get(position).getIsSelected().equalsIgnoreCase("true")) {
                holder.rlItem.setBackgroundResource(R.drawable.layout_bg_selected);
            } else {
                holder.rlItem.setBackgroundResource(R.drawable.layout_bg);
            }

            // The image URL is the url_image_prod_thumbs string resource followed by the model's
            // image name.
            Picasso.with(mContext).load(mContext.getResources().getString(R.string.url_image_prod_thumbs) + detail.get(position).getImage()).into(holder.imgProduct);
            holder.txtVariant1Name.setText(detail.get(position).getVariant_value());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return detail.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlItem;
        ImageView imgProduct;
        TextView txtVariant1Name;


        public CustomViewHolder(View view) {
            super(view);
            rlItem = (RelativeLayout) view.findViewById(R.id.rlItem);
            imgProduct = (ImageView) view.findViewById(R.id.imgProduct);
            txtVariant1Name = (TextView) view.findViewById(R.id.txtVariant1Name);

        }
    }
}
