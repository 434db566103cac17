/*
 * Holds one review: its title, message and date as text starting at "", and its rating as a
 * number.
 */
package com.raltaza.Models;

/**
 * A customer review of a product.
 */
public class ModelReview {

    private String title = "";
    private String reviewMsg = "";
    private String tvRatingDate = "";
    /**
     * Unlike the text fields, the rating is a double that starts at 0.0, so an unset review reads
     * as a zero rating.
     */
    private double ratingValue;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getReviewMsg() {
        return reviewMsg;
    }

    public void setReviewMsg(String reviewMsg) {
        this.reviewMsg = reviewMsg;
    }

    public String getTvRatingDate() {
        return tvRatingDate;
    }

    public void setTvRatingDate(String tvRatingDate) {
        this.tvRatingDate = tvRatingDate;
    }

    public double getRatingValue() {
        return ratingValue;
    }

    public void setRatingValue(double ratingValue) {
        this.ratingValue = ratingValue;
    }
}
