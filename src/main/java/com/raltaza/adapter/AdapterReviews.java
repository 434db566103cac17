/*
 * Fills one row_reviews row per ModelReview in the list: the title goes in the name field, the
 * numeric rating becomes stars, and the message and date string are shown as given. The list is
 * held by reference and read on each bind.
 */
package com.raltaza.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.raltaza.Models.ModelReview;
import com.raltaza.R;
import com.raltaza.listener.OnCustomItemClicListener;

import java.util.ArrayList;

/**
 * The reviews of a product: name, stars, text and date.
 */
public class AdapterReviews extends RecyclerView.Adapter<AdapterReviews.CustomViewHolder> {

    Context mContext;
    OnCustomItemClicListener listener;
    ArrayList<ModelReview> detail;

    public AdapterReviews(Context mContext, OnCustomItemClicListener listener, ArrayList<ModelReview> detail) {
        this.mContext = mContext;
        this.listener = listener;
        this.detail = detail;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_reviews, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        // Fetched once per bind, so all four fields come from the same item.
        ModelReview review = detail.get(position);
        holder.txtName.setText(review.getTitle());
        // RatingBar takes a float, so the value is cast. How a fraction such as 3.5 is drawn
        // depends on the bar's step size and star count set in the layout.
        holder.ratingBar.setRating((float) review.getRatingValue());
        holder.txtReview.setText(review.getReviewMsg());
        // The date text is set unchanged, without AppUtils.getFormattedDateTime. Whatever format
        // the review carries is what the user sees.
        holder.txtDate.setText(review.getTvRatingDate());
    }

    @Override
    public int getItemCount() {
        return detail.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView txtName, txtReview, txtDate;
        RatingBar ratingBar;

        public CustomViewHolder(View view) {
            super(view);
            txtName = (TextView) view.findViewById(R.id.txtName);
            ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
            txtReview = (TextView) view.findViewById(R.id.txtReview);
            txtDate = (TextView) view.findViewById(R.id.txtDate);
        }
    }
}
