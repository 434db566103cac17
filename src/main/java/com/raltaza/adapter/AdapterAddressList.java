/*
 * Binds address models to cards showing the address lines, city, state with zip code, and a radio
 * mark for the chosen address. Each card reports three kinds of tap to the listener by view type:
 * 1 for the card, 2 for edit and 3 for delete, each with the bound position. The adapter reads the
 * list passed to the constructor and changes nothing in it.
 */
package com.raltaza.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltaza.Models.ModelAddress;
import com.raltaza.R;
import com.raltaza.listener.OnCustomItemClicListener;

import java.util.ArrayList;

public class AdapterAddressList extends RecyclerView.Adapter<AdapterAddressList.CustomViewHolder> {
    ArrayList<ModelAddress> detail;
    Context mContext;
    OnCustomItemClicListener listener;

    public AdapterAddressList(Context context, OnCustomItemClicListener listener, ArrayList<ModelAddress> detail) {
        this.detail = detail;
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_address, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int position) {
        holder.tvAddLine1.setText(detail.get(position).getAddress1());
        // An empty second line hides its view so the card closes up; visibility is set in both
        // cases because holders are recycled, and address2 must be non-null for equalsIgnoreCase.
        String address2 = detail.get(position).getAddress2();
        holder.tvAddLine2.setText(detail.get(position).getAddress2());
        if (address2.equalsIgnoreCase("")) {
            holder.tvAddLine2.setVisibility(View.GONE);
        } else {
            holder.tvAddLine2.setVisibility(View.VISIBLE);
        }
        holder.tvCity.setText(detail.get(position).getCity());
        // State and zip code share one line, e.g. state "X" and zip "123456" give "X - 123456".
        holder.tvState.setText(detail.get(position).getState() + " - " + detail.get(position).getZipcode());

        // All three listeners use the position from this bind; the listener tells the actions
        // apart only by the view type.
        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClickListener(position, 1);
            }
        });

        holder.imgEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClickListener(position, 2);
            }
        });

        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClickListener(position, 3);
            }
        });

        // Only "1" in any case marks the address as chosen; any other value shows the empty radio,
        // set each bind so recycled cards do not keep an old mark.
        if (detail.get(position).getIsChecked().equalsIgnoreCase("1")) {
            holder.imgRadio.setImageResource(R.drawable.selected_radio_icon);
        } else {
            holder.imgRadio.setImageResource(R.drawable.unselected_radio_icon);
        }
    }

    @Override
    public int getItemCount() {
        return detail.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView tvname, tvAddLine1, tvAddLine2, tvCity, tvState;
        ImageView imgRadio, imgEdit, imgDelete;
        CardView card_view;
        RelativeLayout rlMain;

        public CustomViewHolder(View view) {
            super(view);
            card_view = (CardView) view.findViewById(R.id.card_view);
            rlMain = (RelativeLayout) view.findViewById(R.id.rlMain);

            tvname = (TextView) view.findViewById(R.id.tvname);
            tvAddLine1 = (TextView) view.findViewById(R.id.tvAddLine1);
            tvAddLine2 = (TextView) view.findViewById(R.id.tvAddLine2);
            tvCity = (TextView) view.findViewById(R.id.tvCity);
            tvState = (TextView) view.findViewById(R.id.tvState);

            imgRadio = (ImageView) view.findViewById(R.id.imgRadio);
            imgEdit = (ImageView) view.findViewById(R.id.imgEdit);
            imgDelete = (ImageView) view.findViewById(R.id.imgDelete);
        }
    }
}
