/*
 * Shows a list of saved addresses, one row each with a bold "Address:" and "Phone:" label in front
 * of the stored values. The address and phone areas of a row each report taps to the listener.
 * Both report the row position, and the action code tells them apart. As in the other adapters,
 * the caller's list is kept by reference, and its size is the row count.
 */
package com.raltaza.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltaza.Models.ModelOtherAddress;
import com.raltaza.R;
import com.raltaza.listener.OnCustomItemClicListener;

import java.util.ArrayList;

public class AdapterOtherAddressList  extends RecyclerView.Adapter<AdapterOtherAddressList.CustomViewHolder>  {

    Context mContext;

    ArrayList<ModelOtherAddress> detail;
    OnCustomItemClicListener onCustomItemClicListener;
    public AdapterOtherAddressList(Context context, ArrayList<ModelOtherAddress> details, OnCustomItemClicListener onCustomItemClicListener) {
        this.detail = details;
        this.mContext = context;
        this.onCustomItemClicListener=onCustomItemClicListener;

    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_other_address, parent, false);
        return new CustomViewHolder(view);
    }


    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {
        // The bold span covers characters 0 to 8, exactly the 8 characters of "Address:", so only
        // the label and colon are bold while the space and the address stay normal.
        Spannable wordtoSpan = new SpannableString("Address: " + detail.get(position).getAddress() + "");
        wordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.txtAddress.setText( wordtoSpan);



        Spannable wordtoSpan2 = new SpannableString("Phone: " + detail.get(position).getPhone() + "");
        // "Phone:" is 6 characters long, hence the span end of 6; changing either label text means
        // changing its span end too.
        wordtoSpan2.setSpan(new StyleSpan(Typeface.BOLD), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.txtPhone.setText( wordtoSpan2);

        // Action code 1 means the address area was tapped, and code 2 below means the phone area;
        // the listener picks its action by this code.
        holder.rlAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCustomItemClicListener.onItemClickListener(position,1);
            }
        });

        holder.rlPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCustomItemClicListener.onItemClickListener(position,2);
            }
        });

    }

    @Override
    public int getItemCount() {
        return detail.size();
    }


    public class CustomViewHolder extends RecyclerView.ViewHolder   {
        RelativeLayout rlMain,rlAddress,rlPhone;
        TextView txtAddress,txtPhone;


        public CustomViewHolder(View itemView) {
            super(itemView);
            // rlMain is found here but gets no click handler in this adapter; only the address and
            // phone areas respond to taps.
            rlMain = (RelativeLayout) itemView.findViewById(R.id.rlMain);
            txtAddress = (TextView) itemView.findViewById(R.id.txtAddress);
            txtPhone = (TextView) itemView.findViewById(R.id.txtPhone);
            rlAddress = (RelativeLayout) itemView.findViewById(R.id.rlAddress);
            rlPhone = (RelativeLayout) itemView.findViewById(R.id.rlPhone);
        }


    }

}
