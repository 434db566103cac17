/*
 * Feeds a RecyclerView with notification rows built from the list given to the constructor. Each
 * holder inflates row_notification, and each bind fills it from the model at that position: the
 * text, the shop name, an order code with a bold label, the formatted time and the payable amount.
 * Tapping a row's main layout reports that position to the listener with action code 1.
 */
package com.raltaza.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltaza.Models.ModelNotification;
import com.raltaza.R;
import com.raltaza.listener.OnCustomItemClicListener;
import com.raltaza.utils.AppUtils;

import java.util.ArrayList;

public class AdapterNotifications extends RecyclerView.Adapter<AdapterNotifications.CustomViewHolder> {

    /**
     * Assigned directly from the constructor argument, so getItemCount and every bind read the
     * caller's list as it is at that moment.
     */
    ArrayList<ModelNotification> detail;
    Context mContext;

    OnCustomItemClicListener listener;

    public AdapterNotifications(Context mContext, OnCustomItemClicListener listener, ArrayList<ModelNotification> detail) {
        this.detail = detail;
        this.mContext = mContext;
        this.listener = listener;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row layout params from the parent,
        // while RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_notification, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {
        // Any exception while binding is printed and dropped, so views set before the failing call
        // keep their new values and the rest keep what the recycled holder last showed.
        try {

            holder.tvtext.setText(detail.get(position).getText());
            holder.tvShopName.setText("from "+detail.get(position).getShop_name());
            Spannable sb = new SpannableString("OrderCode : "+detail.get(position).getOrder_code());
            // The end index 11 is the length of "OrderCode :" (9 letters, a space, a colon), so
            // changing the label text means changing this index too.
            sb.setSpan(new StyleSpan(Typeface.BOLD), 0, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // make the "OrderCode :" label bold
            holder.tvOrderCode.setText(sb);
            holder.tvTime.setText(AppUtils.getFormattedDateTime(detail.get(position).getTime()));
            holder.tvPayableAmount.setText("Amount Rs "+detail.get(position).getOrder_payable_amount());

            holder.rlMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the bind-time value captured by the final parameter, and 1
                    // is the only action code this adapter sends.
                    listener.onItemClickListener(position, 1);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return detail.size();
    }

    /**
     * Looks up the row's views once per holder, so each bind only sets values.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView tvtext, tvOrderCode, tvTime, tvPayableAmount, tvShopName;
        RelativeLayout rlMain;

        public CustomViewHolder(View view) {
            super(view);

            rlMain = view.findViewById(R.id.rlMain);
            tvtext = view.findViewById(R.id.tvtext);
            tvShopName = view.findViewById(R.id.tvShopName);
            tvOrderCode = view.findViewById(R.id.tvOrderCode);
            tvPayableAmount = view.findViewById(R.id.tvPayableAmount);
            tvTime = view.findViewById(R.id.tvTime);


        }
    }
}
