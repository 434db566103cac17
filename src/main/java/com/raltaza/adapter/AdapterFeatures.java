/*
 * Lists feature titles, one text row per entry of the given list, with no click handling in the
 * binding. The caller can delete an entry with removeItem, which edits the shared list in place
 * and then redraws.
 */
package com.raltaza.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltaza.Models.ModelFeatures;
import com.raltaza.R;
import com.raltaza.listener.OnCustomItemClicListener;

import java.util.ArrayList;

public class AdapterFeatures extends RecyclerView.Adapter<AdapterFeatures.CustomViewHolder> {
    int pos=0;

    ArrayList<ModelFeatures> detail;
    Context mContext;
    OnCustomItemClicListener listener;

    public AdapterFeatures(Context mContext, OnCustomItemClicListener listener, ArrayList<ModelFeatures> detail) {
        this.detail = detail;
        this.mContext = mContext;
        this.listener = listener;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView;
        // Inflated against the list without attaching, so the row's root layout params apply.
        itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_services, viewGroup, false);

        return new CustomViewHolder(itemView);
    }

    /**
     * The position must be between 0 and size minus one, or ArrayList.remove throws
     * IndexOutOfBoundsException. The removal also shows in the caller's list, since the same
     * object is held. notifyDataSetChanged rebinds every row and plays no remove animation.
     */
    public void removeItem(int position) {
        detail.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int position) {

        holder.txtService.setText(detail.get(position).getFeature_title());



    }

    @Override
    public int getItemCount() {
        return detail.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {

        TextView txtService;

        public CustomViewHolder(View view) {
            super(view);
            txtService = (TextView) view.findViewById(R.id.txtService);
        }
    }
}
