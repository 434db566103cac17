/*
 * Shows shop categories in RecyclerView rows with a name and an icon, and passes taps to an
 * OnCustomItemClicListener. The row layout, grid or list, comes from the merchant custom settings
 * JSON stored in AppUtils. That JSON is read again for every created and bound row. The same
 * setting decides whether the last row shows a bundled offer icon instead of an icon that Picasso
 * loads from the category icon base URL.
 */
package com.dalralix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalralix.Models.ModelCategory;
import com.dalralix.R;
import com.dalralix.listener.OnCustomItemClicListener;
import com.dalralix.utils.AppUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONObject;

public class AdapterCategoryShop extends RecyclerView.Adapter<AdapterCategoryShop.CustomViewHolder> {

    ArrayList<ModelCategory> detail;
    Context mContext;
    OnCustomItemClicListener listener;
    String is_category_grid_layout;

    public AdapterCategoryShop(Context mContext, OnCustomItemClicListener listener, ArrayList<ModelCategory> data, String is_category_grid_layout) {

        this.detail = data;
        this.mContext = mContext;
        this.listener = listener;
        this.is_category_grid_layout = is_category_grid_layout;

    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        CustomViewHolder viewHolder = null;
            View v;
        try {
            // A settings value of "1" under the key named by the is_category_grid_layout string
            // selects the grid row; any other value selects the list row.
            if (new JSONObject(AppUtils.getMerchantCustomSettings(mContext)).getString(mContext.getString(R.string.is_category_grid_layout)).equalsIgnoreCase("1"))
            {
                 v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_shop_category_grid_view,
                        null);
            }
            else {
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_shop_category,
                        null);
            }

            viewHolder = new CustomViewHolder(v);
                return viewHolder;
        }catch (Exception e){
            e.printStackTrace();
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        try {
            customViewHolder.txtCategory.setText(detail.get(i).getName());

            JSONObject jsonObject = new JSONObject(AppUtils.getMerchantCustomSettings(mContext));

            // Only the last row can get the bundled offer icon; every other row loads its remote
            // icon.
            if( i == detail.size() -1 ){
                // && binds tighter than ||, so this reads: list layout, or grid layout with the
                // last name equal to "Offer & Discount" ignoring case. With grid "1" and last name
                // "Shoes" it is false and the remote icon loads; list layout always gives true.
                if (!jsonObject.getString(mContext.getString(R.string.is_category_grid_layout)).equalsIgnoreCase("1") || jsonObject.getString(mContext.getString(R.string.is_category_grid_layout)).equalsIgnoreCase("1") && detail.get(detail.size() -1).getName().equalsIgnoreCase("Offer & Discount")){
                    Picasso.with(mContext).load(R.drawable.offer_icon_red).placeholder(R.drawable.placeholder_product).into(customViewHolder.imgCategory);
                }
                else {
                    // The remote icon address is the base URL string with the item's icon value
                    // appended; the placeholder shows while it loads.
                    Picasso.with(mContext).load(mContext.getResources().getString(R.string.url_category_icon)+detail.get(i).getIcon()).placeholder(R.drawable.placeholder_product).into(customViewHolder.imgCategory);
                }
            }
            else {
                Picasso.with(mContext).load(mContext.getResources().getString(R.string.url_category_icon)+detail.get(i).getIcon()).placeholder(R.drawable.placeholder_product).into(customViewHolder.imgCategory);
            }

            // The click listener is set last, so an exception earlier in this binding leaves the
            // row without one.
            customViewHolder.rlMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClickListener(i,1);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return detail.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView txtCategory;
        ImageView imgCategory;
        RelativeLayout rlMain;

        public CustomViewHolder(View view) {
            super(view);
            imgCategory = (ImageView) view.findViewById(R.id.imgCategory);
            txtCategory = (TextView) view.findViewById(R.id.txtCategory);
            rlMain = (RelativeLayout) view.findViewById(R.id.rlMain);
        }
    }

}
