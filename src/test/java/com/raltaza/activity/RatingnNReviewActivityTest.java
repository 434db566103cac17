/*
 * Drives the rating and review screen end to end: a logged-in customer opens a product from the
 * landing and goes on to rating, while a guest gets only the review list. The product detail
 * screen and the rating screen are linked through the for-result intent that Rate starts. The
 * rating screen sets result code 201, and the detail screen takes it back to refresh its review
 * count.
 */
package com.raltaza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalralix.activity.LandingActivity;
import com.raltaza.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class RatingnNReviewActivityTest extends HomeFlow {

    /**
     * Casts the view to TextView and returns its text as a String, so an id that names any other
     * kind of view fails with a ClassCastException.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aCustomerRatesAProductDeliveredToThemAndTheReviewIsListed() throws Exception {
        LandingActivity landing = home();
        logIn(new Intent());
        final ProductDetailActivityNew detail = start(ProductDetailActivityNew.class, tap(landing, 0, R.id.rlCat3));
        // Waits until the detail screen shows exactly one review before Rate is tapped; the end of
        // the test expects this count to become two.
        waitFor(() -> text(detail, R.id.txtReviews).equals("Reviews (1)"));
        click(detail, R.id.txtRate);
        // Rate is started for a result, and its intent is kept because it is used twice: once to
        // start the rating screen and once to hand the result back.
        ShadowActivity.IntentForResult rate = shadowOf(detail).getNextStartedActivityForResult();
        RatingnNReviewActivity rating = start(RatingnNReviewActivity.class, rate.intent);
        rows(rating, R.id.rvReviewList, 1);
        assertEquals("Basmati Rice", text(rating, R.id.txtPrdctName));
        assertEquals("4.5", text(rating, R.id.txtTotalRating));
        assertTrue(shown(rating.findViewById(R.id.llFeedback)));

        // Submit checks the rating, then the review, then the name, and shows a toast for the
        // first one missing. Each field is filled only after its toast, so every check is reached
        // in that order.
        click(rating, R.id.btnSubmit);
        waitForToast("Please rate product");
        ((RatingBar) rating.findViewById(R.id.ratingBar1)).setRating(4);
        click(rating, R.id.btnSubmit);
        waitForToast("Please enter review");
        ((EditText) rating.findViewById(R.id.edtRemarks)).setText("Good rice");
        click(rating, R.id.btnSubmit);
        waitForToast("Please enter your name.");
        ((EditText) rating.findViewById(R.id.edtName)).setText("Meera");
        click(rating, R.id.btnSubmit);
        waitForToast("Thank you for your review");

        // After a successful submit, the new review is first in the list, the total rating
        // changes, the name field is emptied and the result code is 201.
        RecyclerView reviews = rows(rating, R.id.rvReviewList, 2);
        assertEquals("Meera", ((TextView) row(reviews, 0).findViewById(R.id.txtName)).getText().toString());
        assertEquals("Good rice", ((TextView) row(reviews, 0).findViewById(R.id.txtReview)).getText().toString());
        assertEquals("4.3", text(rating, R.id.txtTotalRating));
        assertEquals("", text(rating, R.id.edtName));
        assertEquals(201, shadowOf(rating).getResultCode());

        // Delivers 201 as the rating screen's result to the detail screen, which is then expected
        // to show two reviews.
        shadowOf(detail).receiveResult(rate.intent, 201, null);
        waitFor(() -> text(detail, R.id.txtReviews).equals("Reviews (2)"));
    }

    @Test
    public void aGuestSeesTheReviewsButNoForm() throws Exception {
        // There is no logIn call, so the screen opens as a guest using only the product id and
        // name extras. The feedback form stays hidden and a message shows in its place.
        Intent intent = new Intent().putExtra("productId", "101").putExtra("prdct_name", "Bananas");
        RatingnNReviewActivity rating = start(RatingnNReviewActivity.class, intent);
        rows(rating, R.id.rvReviewList, 1);
        assertEquals("5.0", text(rating, R.id.txtTotalRating));
        assertFalse(shown(rating.findViewById(R.id.llFeedback)));
        assertTrue(shown(rating.findViewById(R.id.rlMessage)));
        assertFalse(shown(rating.findViewById(R.id.progressbar)));
    }
}
