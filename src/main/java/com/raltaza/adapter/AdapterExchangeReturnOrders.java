/*
 * Shows a list of orders as tappable summary rows, each with its code, date, price breakdown,
 * payable total and a colored status line. The caller passes in the backing list, the context and
 * a click listener. RecyclerView asks for rows through onCreateViewHolder, fills them through
 * onBindViewHolder and sizes itself from getItemCount. The list is held by reference, so the
 * caller's later changes to it appear only after the adapter is notified. A tap on a row is passed
 * back to the listener as the row position with the code 1.
 */
package com.raltaza.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltaza.Models.ModelMyOrder;
import com.raltaza.R;
import com.raltaza.listener.OnCustomItemClicListener;

import java.util.ArrayList;

public class AdapterExchangeReturnOrders extends RecyclerView.Adapter<AdapterExchangeReturnOrders.CustomViewHolder> {

    ArrayList<ModelMyOrder> detail;
    Context mContext;
    OnCustomItemClicListener listener;

    public AdapterExchangeReturnOrders(Context mContext, OnCustomItemClicListener listener, ArrayList<ModelMyOrder> detail) {
        this.detail = detail;
        this.mContext = mContext;
        this.listener = listener;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView;
        itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_my_orders, viewGroup, false);

        return new CustomViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int position) {

        // Any exception here, such as a null getter result, is caught and printed, leaving the
        // rest of this row's views unbound and possibly showing a recycled row's values.
        try {

            // Concatenating with an empty string turns a null order code into the text "null"
            // rather than throwing.
            SpannableString s22 = new SpannableString("" + detail.get(position).getOrder_code());

            holder.txtOrderId.setText(s22);

            SpannableString s23 = new SpannableString("" + detail.get(position).getOrder_date());

            holder.txtOrderDate.setText(s23);

            // Builds display strings such as "-₹ 20" for a discount of "20". Amounts are shown as
            // the model returns them, with no formatting beyond string concatenation.
            SpannableString s1 = new SpannableString("-₹ " + detail.get(position).getDiscount());

            holder.txtDiscount.setText(s1);

            SpannableString s2 = new SpannableString("₹ " + detail.get(position).getOrder_total_amount());

            holder.txtSubTotalAmount.setText(s2);

            SpannableString s4 = new SpannableString(" ₹ " + detail.get(position).getShipping_charge());

            holder.txtShippingChargesAmount.setText(s4);

            // An empty or non-numeric amount counts as none, so the row's other bindings go on.
            String localmafiyadiscount = detail.get(position).getLocalmafiyadiscount();
            if (isAboveZero(localmafiyadiscount)) {
                // The row is hidden with GONE rather than INVISIBLE, so a zero discount leaves no
                // blank gap. Visibility is set in both branches because a recycled holder may
                // still show the previous order's state.
                holder.rlLocalmafiyaDiscount.setVisibility(View.VISIBLE);
                SpannableString s6 = new SpannableString("- ₹ " + localmafiyadiscount);
                holder.txtLocalMafiyaDiscount.setText(s6);

            } else {

                holder.rlLocalmafiyaDiscount.setVisibility(View.GONE);
            }

            String paidfromwallet = detail.get(position).getPaidfromwallet();
            // The wallet row follows the same rule as the discount row: "15" shows "- ₹ 15", while
            // "0", "" or a null value hides the row.
            if (isAboveZero(paidfromwallet)) {
                holder.rlPayFromWallet.setVisibility(View.VISIBLE);
                SpannableString s7 = new SpannableString("- ₹ " + paidfromwallet);
                holder.txtWalletBalance.setText(s7);
            } else {
                holder.rlPayFromWallet.setVisibility(View.GONE);
            }

            SpannableString s8 = new SpannableString("₹ " + detail.get(position).getOrder_payable_amount());

            holder.txtTotal.setText(s8);

            SpannableString strStatus = new SpannableString("" + detail.get(position).getOrder_status_msg());
            holder.txtStatus.setText(strStatus);
            // Cancellation wins over delivery. An order flagged "1" for both turns red, one
            // delivered but not cancelled turns green, and any other pair, including "0" and "0",
            // gets amber. A null flag throws here and is caught below, so the click binding that
            // follows is skipped.
            if (detail.get(position).getOscancel().equalsIgnoreCase("1")) {
                holder.txtStatus.setTextColor(Color.RED);
            } else if (detail.get(position).getOsdelivered().equalsIgnoreCase("1")) {
                holder.txtStatus.setTextColor(Color.rgb(9, 179, 63));
            } else {
                holder.txtStatus.setTextColor(Color.rgb(233, 174, 12));
            }


            // The listener is replaced on each bind and captures this bind's position, so a
            // recycled holder stops reporting its previous order's index.
            holder.rlMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    listener.onItemClickListener(position, 1);
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /** An amount above zero; one that does not parse is none. */
    private static boolean isAboveZero(String amount) {
        // Float.parseFloat trims surrounding whitespace. "0.00" and "-5" give false and "12.5"
        // gives true, while null or "abc" throw and are caught as false.
        try {
            return Float.parseFloat(amount) > 0;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public int getItemCount() {
        return detail.size();
    }

    /**
     * Looks up each child view once, when the holder is created, so binding only sets text, colors
     * and visibility on the cached references.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rlMain, rlLocalmafiyaDiscount, rlPayFromWallet;
        TextView txtOrderId, txtOrderDate, txtDiscount, txtSubTotalAmount, txtShippingChargesAmount, txtOtherFeesAmount, txtTaxes, txtTotal, txtStatus, txtLocalMafiyaDiscount, txtWalletBalance;

        public CustomViewHolder(View view) {
            super(view);

            rlMain = (RelativeLayout) view.findViewById(R.id.rlMain);
            rlLocalmafiyaDiscount = (RelativeLayout) view.findViewById(R.id.rlLocalmafiyaDiscount);
            rlPayFromWallet = (RelativeLayout) view.findViewById(R.id.rlPayFromWallet);
            txtOrderId = (TextView) view.findViewById(R.id.txtOrderId);
            txtOrderDate = (TextView) view.findViewById(R.id.txtOrderDate);
            txtDiscount = (TextView) view.findViewById(R.id.txtDiscount);
            txtSubTotalAmount = (TextView) view.findViewById(R.id.txtSubTotalAmount);
            txtShippingChargesAmount = (TextView) view.findViewById(R.id.txtShippingChargesAmount);
            txtOtherFeesAmount = (TextView) view.findViewById(R.id.txtOtherFeesAmount);
            txtTaxes = (TextView) view.findViewById(R.id.txtTaxes);
            txtTotal = (TextView) view.findViewById(R.id.txtTotal);
            txtStatus = (TextView) view.findViewById(R.id.txtStatus);
            txtLocalMafiyaDiscount = (TextView) view.findViewById(R.id.txtLocalMafiyaDiscount);
            txtWalletBalance = (TextView) view.findViewById(R.id.txtWalletBalance);


        }
    }
}
