/*
 * Shows titled entries whose body text can be expanded and collapsed by tapping an arrow, with an
 * optional apply button on each entry. The expanded state lives in the models but is overwritten
 * whenever a row is bound. An opened entry therefore closes again after it scrolls off and back,
 * while row 0 always comes back open. The arrow's click handler flips the model flag and the text
 * visibility together. The apply button reports its row position to the listener with the code 1.
 */
package com.raltaza.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltaza.Models.ModelExpandable;
import com.raltaza.R;
import com.raltaza.listener.OnCustomItemClicListener;

import java.util.ArrayList;

public class AdapterExpendableList extends RecyclerView.Adapter<AdapterExpendableList.CustomViewHolder> {
    private static int currentPosition = 0;

    ArrayList<ModelExpandable> list;
    Context mContext;
    OnCustomItemClicListener listener;

    public AdapterExpendableList(Context mContext, OnCustomItemClicListener listener, ArrayList<ModelExpandable> list) {
        this.mContext = mContext;
        this.listener = listener;
        this.list = list;

        Log.e("listSize1", "" + list.size());
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView;
        itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_expandable, viewGroup, false);

        return new CustomViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, final int position) {

        ModelExpandable expandable = list.get(position);

        customViewHolder.txtName.setText(expandable.getName());

        // Text is hidden and the model collapsed on every bind so recycled holders start
        // collapsed, except row 0 below.
        customViewHolder.txt.setVisibility(View.GONE);
        expandable.setExpanded(false);

        customViewHolder.txt.setText(expandable.getText());

        // Row 0 is forced open after the reset, so the arrow below points up for it and down for
        // every other freshly bound row.
        if (position == 0) {
            expandable.setExpanded(true);
            customViewHolder.txt.setVisibility(View.VISIBLE);
        }
        customViewHolder.imgArrow.setImageResource(expandable.isExpanded() ? R.drawable.upward_arrow : R.drawable.down_arrow);

        // Visibility is set in both branches so a recycled holder does not keep the button state
        // of an earlier entry.
        if (expandable.getCheckout()) {
            customViewHolder.btnApply.setVisibility(View.VISIBLE);
        } else {
            customViewHolder.btnApply.setVisibility(View.GONE);
        }

        customViewHolder.btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClickListener(position, 1);
            }
        });


        customViewHolder.rlImgArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the flag from the list rather than from the local model. Both are the same
                // object for this position unless the list has changed since the bind.
                if (!list.get(position).isExpanded()) {

                    customViewHolder.imgArrow.setImageResource(R.drawable.upward_arrow);


                    Animation slideDown = AnimationUtils.loadAnimation(mContext, R.anim.slide_down_animation);

                    // The text is made visible before the animation starts, so the slide-down
                    // plays on a shown view.
                    customViewHolder.txt.setVisibility(View.VISIBLE);
                    customViewHolder.txt.startAnimation(slideDown);


                    // Updating the model makes the next tap on this row take the collapse branch.
                    list.get(position).setExpanded(true);

                    customViewHolder.view1.requestFocus();

                } else {

                    // Collapsing happens at once, with no animation.
                    customViewHolder.txt.setVisibility(View.GONE);
                    list.get(position).setExpanded(false);

                    customViewHolder.imgArrow.setImageResource(R.drawable.down_arrow);

                }
            }
        });

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {


        TextView txtName, txt;
        RelativeLayout rlHeader, rlImgArrow;
        ImageView imgArrow;
        Button btnApply;
        View view1;

        public CustomViewHolder(View view) {
            super(view);

            txtName = (TextView) view.findViewById(R.id.txtName);
            rlHeader = (RelativeLayout) view.findViewById(R.id.rlHeader);
            rlImgArrow = (RelativeLayout) view.findViewById(R.id.rlImgArrow);
            txt = (TextView) view.findViewById(R.id.txt);
            imgArrow = (ImageView) view.findViewById(R.id.imgArrow);
            btnApply = (Button) view.findViewById(R.id.btnApply);
            view1 = (View) view.findViewById(R.id.view1);
        }
    }

}
