/*
 * Binds each JSONObject of a raw JSONArray to a card with an image and a name, and for products
 * also a price, a struck MRP and a variant. The type string given at construction picks one schema
 * for the whole list. "normal" (any case) reads product keys and sends taps to the product
 * listener; anything else reads ad keys and sends taps to the collection listener. Image URLs are
 * url_base_image, then imagepath, then the item's image name. A missing key stops that row's bind
 * at the failing line, and later fields keep what the recycled holder showed before.
 */
package com.raltaza.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltaza.R;
import com.raltaza.listener.OnCollectionClickListener;
import com.raltaza.listener.OnProductClickListener;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tiles of a home section that scrolls sideways: products when the section's type is
 * "normal" (a tap opens the product), ads otherwise (a tap opens the ad's products).
 */
public class AdapterScrollableItem extends RecyclerView.Adapter<AdapterScrollableItem.CustomViewHolder> {

    Context mContext;
    JSONArray detail;
    OnProductClickListener lis2;
    OnCollectionClickListener lis3;
    /**
     * imagepath is the folder segment placed between url_base_image and each image name. type is
     * compared with "normal" on every bind.
     */
    String imagepath, type;

    public AdapterScrollableItem(Context mContext, JSONArray detail, OnProductClickListener lis2, OnCollectionClickListener lis3, String imagepath, String type) {
        this.mContext = mContext;
        this.detail = detail;
        this.lis2 = lis2;
        this.lis3 = lis3;
        this.imagepath = imagepath;
        this.type = type;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CustomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_scrollable_item, parent, false));
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {
        try {
            final JSONObject item = detail.getJSONObject(position);
            // Declared final so the click handler below can read it when the tap comes.
            final boolean isProduct = type.equalsIgnoreCase("normal");
            String image = isProduct ? item.getString("productimage") : item.getString("adimage");
            Picasso.with(mContext).load(mContext.getString(R.string.url_base_image) + imagepath + image)
                    .placeholder(R.drawable.placeholder_product).into(holder.imgItem);
            // Price, MRP and variant are reset on every bind because holders are recycled. For
            // example, a card that showed a struck MRP for one product must hide it when rebound
            // to a product without a discount.
            holder.txtPrice.setVisibility(isProduct ? View.VISIBLE : View.GONE);
            holder.txtMrp.setVisibility(View.GONE);
            holder.txtVariant.setVisibility(View.GONE);
            if (isProduct) {
                holder.txtName.setText(item.getString("productname"));
                holder.txtPrice.setText("\u20B9 " + item.getString("productsaleprice"));
                // The MRP shows, struck through, only above the sale price.
                if (Double.parseDouble(item.getString("productmrp")) > Double.parseDouble(item.getString("productsaleprice"))) {
                    holder.txtMrp.setText("\u20B9 " + item.getString("productmrp"));
                    // The strike-through flag is OR-ed into the existing paint flags and never
                    // cleared. txtMrp only becomes visible after this line, so it always appears
                    // struck.
                    holder.txtMrp.setPaintFlags(holder.txtMrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.txtMrp.setVisibility(View.VISIBLE);
                }
                // An empty variant_value leaves the variant hidden from the reset above.
                if (!item.getString("variant_value").equalsIgnoreCase("")) {
                    holder.txtVariant.setText(item.getString("variant_value"));
                    holder.txtVariant.setVisibility(View.VISIBLE);
                }
            } else {
                holder.txtName.setText(item.getString("adname"));
            }
            holder.cardItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The ids are read from the captured item at tap time. A missing id key is
                    // caught here, and the tap then does nothing.
                    try {
                        if (isProduct)
                            lis2.onProductClickListener(position, item.getString("productid"), item.getString("modelid"));
                        else
                            lis3.onCollectionClickListener(position, item.getString("productgroupid"), item.getString("adname"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // This is the live length of the array passed in, so changes to that array need a notify
        // before they show.
        return detail.length();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        CardView cardItem;
        ImageView imgItem;
        TextView txtName, txtVariant, txtPrice, txtMrp;

        public CustomViewHolder(View view) {
            super(view);
            cardItem = view.findViewById(R.id.cardItem);
            imgItem = view.findViewById(R.id.imgItem);
            txtName = view.findViewById(R.id.txtName);
            txtVariant = view.findViewById(R.id.txtVariant);
            txtPrice = view.findViewById(R.id.txtPrice);
            txtMrp = view.findViewById(R.id.txtMrp);
        }
    }
}
