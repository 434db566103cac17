package com.raltaza.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltaza.Models.ModelFilters;
import com.raltaza.R;
import com.raltaza.listener.OnCustomItemClicListener;

import java.util.ArrayList;

/**
 * The choices of one pane of the filter sheet ("brand", "price", "discount", "offers" or
 * "availability"). A tap ticks or unticks the choice on the host's own object; ticking a price
 * preset sends flag 1, which clears the typed price range.
 */
public class AdapaterFilter extends RecyclerView.Adapter<AdapaterFilter.CustomViewHolder> {

    Context mContext;
    OnCustomItemClicListener listener;
    ArrayList<ModelFilters> detail;
    String type;

    public AdapaterFilter(Context mContext, OnCustomItemClicListener listener, ArrayList<ModelFilters> detail, String type) {
        this.mContext = mContext;
        this.listener = listener;
        this.detail = detail;
        this.type = type;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_market, parent, false);
        return new CustomViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, int position) {
        // Captured at bind, so the tap changes the object this row showed.
        final ModelFilters filter = detail.get(position);
        holder.txtName.setText(filter.getName());
        holder.imgCheck.setImageResource(filter.isSelected() ? R.drawable.ic_check_red : R.drawable.ic_uncheck_red);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the shared object itself. The choice therefore survives rebinding and
                // brand-search swaps, and the host reads it back from its own list.
                filter.setSelected(!filter.isSelected());
                holder.imgCheck.setImageResource(filter.isSelected() ? R.drawable.ic_check_red : R.drawable.ic_uncheck_red);
                // Only ticking a price preset reports to the host. Unticking, and every other
                // type, reports nothing.
                if (filter.isSelected() && type.equalsIgnoreCase("price")) {
                    // Uses the holder's current position, which after filterBrandList is an index
                    // into the shown list, not the full one.
                    listener.onItemClickListener(holder.getAdapterPosition(), 1);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return detail.size();
    }

    /** Shows only the given brands (the brand search); their objects stay the host's own. */
    public void filterBrandList(ArrayList<ModelFilters> list) {
        // Stored as given, not copied; the rows show whatever the list holds at the next bind.
        detail = list;
        notifyDataSetChanged();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        ImageView imgCheck;
        TextView txtName;

        public CustomViewHolder(View view) {
            super(view);
            imgCheck = view.findViewById(R.id.imgCheck);
            txtName = view.findViewById(R.id.txtMarket);
        }
    }
}
