/*
 * Renders ModelOutlet entries as card rows with the shop name, delivery and pickup badges and
 * optional working hours. Taps are reported to an OnCustomItemClicListener with the position and
 * type 1. Availability flags arrive as strings, and only "1", ignoring case, counts as available.
 * RecyclerView reuses holders, so each binding sets both the on and the off state of tint,
 * strike-through and visibility, and nothing carries over from the previous outlet.
 */
package com.dalralix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalralix.Models.ModelOutlet;
import com.dalralix.R;
import com.dalralix.listener.OnCustomItemClicListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class OutletAdapter extends RecyclerView.Adapter<OutletAdapter.ViewHolder> {
    private ArrayList<ModelOutlet> mExampleList;
    private Context context;
    private OnCustomItemClicListener onItemClick;
    public OutletAdapter(ArrayList<ModelOutlet> exampleList, Context context, OnCustomItemClicListener onItemClick) {
        mExampleList = exampleList;
        this.context = context;
        this.onItemClick = onItemClick;
    }

    /**
     * Replaces the backing list by reference and redraws every row.
     */
    public void updateList(ArrayList<ModelOutlet> cityList){
        this.mExampleList = cityList;
        notifyDataSetChanged();
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_outlet, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        try
            {
                final ModelOutlet currentItem = mExampleList.get(position);

                viewHolder.txtOutletName.setText(currentItem.getShop_name());

                 // Available delivery shows the range after "Delivery: ", clears the red tint and
                 // removes only the strike-through bit with AND NOT, keeping the other paint
                 // flags.
                 if (currentItem.getDelivery_available().equalsIgnoreCase("1")){
                     viewHolder.txtIsDeliverable.setText("Delivery: "+currentItem.getDelivery_range());
                     viewHolder.txtIsDeliverable.setBackgroundTintList(null);
                     viewHolder.txtIsDeliverable.setPaintFlags( viewHolder.txtIsDeliverable.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                 }
                 else {
                     // Unavailable delivery gets the red tint, and the strike-through bit is ORed
                     // in over the plain "Delivery" label.
                     viewHolder.txtIsDeliverable.setBackgroundTintList(context.getResources().getColorStateList(R.color.color_red_dark));
                     viewHolder.txtIsDeliverable.setPaintFlags( viewHolder.txtIsDeliverable.getPaintFlags() |Paint.STRIKE_THRU_TEXT_FLAG);
                     viewHolder.txtIsDeliverable.setText("Delivery");
                 }
                 // Pickup follows the same tint and strike-through rules, but its text is not set
                 // here, so it keeps what the layout gives it.
                 if (!currentItem.getPickup_available().equalsIgnoreCase("1")){
                     viewHolder.txtDeliveryMode.setBackgroundTintList(context.getResources().getColorStateList(R.color.color_red_dark));
                     viewHolder.txtDeliveryMode.setPaintFlags( viewHolder.txtDeliveryMode.getPaintFlags() |Paint.STRIKE_THRU_TEXT_FLAG);
                 }
                 else {
                     viewHolder.txtDeliveryMode.setBackgroundTintList(null);
                     viewHolder.txtDeliveryMode.setPaintFlags( viewHolder.txtDeliveryMode.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                 }

                // The time badge background in the row layout must be a GradientDrawable or this
                // cast throws; its fill is reset to a fixed blue on every bind.
                GradientDrawable gd =(GradientDrawable) viewHolder.txtOutletTime.getBackground();
                gd.setColor(Color.parseColor("#4553BF"));

                // Times are parsed as "HH:mm:ss" and shown as "hh:mmaa". For example, "09:30:00"
                // and "18:00:00" become "09:30AM-06:00PM". If either time fails to parse, the rest
                // of this method is skipped, so the row gets no click listener.
                if (currentItem.getIs_work_timings().equalsIgnoreCase("1"))
                    {
                        // HH reads a 24-hour clock; the output pattern hh with aa gives a 12-hour
                        // clock with an AM/PM marker. spf is rebuilt with the output pattern, so
                        // both times are formatted the same way.
                        SimpleDateFormat spf = new SimpleDateFormat("HH:mm:ss");

                        SimpleDateFormat spf2 = new SimpleDateFormat("hh:mmaa");
                        Date newDate = spf.parse(currentItem.getOpen_time());
                        Date newDate2 = spf.parse(currentItem.getClose_time());
                        spf = new SimpleDateFormat("hh:mmaa");

                        String date = spf.format(newDate);
                        String date2 = spf2.format(newDate2);
                        viewHolder.txtOutletTime.setText(date + "-" + date2);
                        viewHolder.txtOutletTime.setVisibility(View.VISIBLE);
                    }
                else {
                    // Outlets without working hours hide the badge, so a reused row does not show
                    // the previous outlet's hours.
                    viewHolder.txtOutletTime.setVisibility(View.GONE);
                }

                viewHolder.llCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClick.onItemClickListener(position,1);
                    }
                });
            }
            catch (ParseException e) {
                 // Only ParseException is handled here; any other exception thrown while binding
                 // leaves this method.
                 e.printStackTrace();
             }

    }

    @Override
    public int getItemCount() {
        return mExampleList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtOutletName,txtIsDeliverable,txtDeliveryMode,txtOutletTime;
        public CardView llCard;

        public ViewHolder(View itemView) {
            super(itemView);
            txtOutletName = itemView.findViewById(R.id.txtOutletName);
            txtIsDeliverable = itemView.findViewById(R.id.txtIsDeliverable);
            txtDeliveryMode = itemView.findViewById(R.id.txtDeliveryMode);
            txtOutletTime = itemView.findViewById(R.id.txtOutletTime);
            llCard = itemView.findViewById(R.id.llCard);
        }
    }
}
