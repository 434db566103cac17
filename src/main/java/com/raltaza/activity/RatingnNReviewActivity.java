/*
 * Shows the reviews of one product and lets the user post a new one. onCreate binds the views,
 * registers a logout receiver, sets listeners and the toolbar, reads the product id and name from
 * the intent extras, then requests the existing reviews. Fetching (request id 2) and posting
 * (request id 1) send the same six form fields to the same URL. Replies come back through
 * onPostRequestSucess, which switches between the feedback form and a message panel using
 * "can-review", then rebuilds the list and the average through setREviewsDataFromServer. The
 * receiver registered in init is unregistered in onDestroy.
 */
package com.raltaza.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltaza.Models.ModelReview;
import com.raltaza.R;
import com.raltaza.adapter.AdapterReviews;
import com.raltaza.asyntask.AsyncPostDataResponse;
import com.raltaza.listener.ListenerPostData;
import com.raltaza.listener.OnCustomItemClicListener;
import com.raltaza.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RatingnNReviewActivity extends AppCompatActivity implements OnCustomItemClicListener, ListenerPostData {
    /**
     * Holds the sum of the ratings while parsing, then the rounded average shown in
     * txtTotalRating.
     */
    double totalrating;
    /**
     * Number of reviews in the last parsed array, and the divisor for the average.
     */
    int len;
    /**
     * Stays empty unless the extras supply "productId"; it is sent as the "productid" field.
     */
    String productId = "";


    Context context;

    RatingBar ratingbar1;
    TextView txtTotalRating;
    EditText edtName;
    EditText edtRemarks;
    Button btnSubmit;
    TextView txtPrdctName;

    RecyclerView rvReviewList;
    /**
     * Replaced with a new list on every parse, not appended to.
     */
    ArrayList<ModelReview> listReviews;
    AdapterReviews adapterReviewsList;

    Bundle bundle;
    private BroadcastReceiver broadcastReceiver;

    ProgressBar progressbar;

    Toolbar toolbar;
    LinearLayoutManager linearLayoutManager;
    TextView txtContinueShopping;
    LinearLayout llFeedback;
    RelativeLayout rlMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating_review);
        context = this;

        // Must run before setListener and before the extras are read, because both use views bound
        // in init.
        init();

        setListener();

        setToolbar();

        // With no extras, productId stays empty and the product name is not set, but getReviews
        // still runs.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            productId = bundle.getString("productId");
            txtPrdctName.setText(bundle.getString("prdct_name"));
        }
        getReviews();
    }

    private void init() {


        // Any broadcast with this action finishes the screen; onDestroy removes the receiver
        // registered here.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.package.ACTION_LOGOUT");
        broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive", "Logout in progress");
                finish();
            }
        };

        registerReceiver(broadcastReceiver, filter);

        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        edtRemarks = (EditText) findViewById(R.id.edtRemarks);
        txtTotalRating = (TextView) findViewById(R.id.txtTotalRating);
        edtName = (EditText) findViewById(R.id.edtName);
        txtPrdctName = (TextView) findViewById(R.id.txtPrdctName);
        ratingbar1 = (RatingBar) findViewById(R.id.ratingBar1);

        rvReviewList = (RecyclerView) findViewById(R.id.rvReviewList);
        // Turns off the RecyclerView's own nested scrolling.
        rvReviewList.setNestedScrollingEnabled(false);
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvReviewList.setLayoutManager(linearLayoutManager);

        txtContinueShopping = (TextView) findViewById(R.id.txtContinueShopping);
        llFeedback = (LinearLayout) findViewById(R.id.llFeedback);
        rlMessage = (RelativeLayout) findViewById(R.id.rlMessage);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in init, so every created instance releases its receiver.
        unregisterReceiver(broadcastReceiver);
    }

    private void setListener() {
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order (rating, review, name), and only the first failing one
                // shows a toast. They test the untrimmed text, while sendReviewData sends the
                // trimmed text.
                if (ratingbar1.getRating() == 0) {
                    Toast.makeText(context, "Please rate product", Toast.LENGTH_SHORT).show();
                } else if (edtRemarks.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(context, "Please enter review", Toast.LENGTH_SHORT).show();
                } else if (edtName.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(context, "Please enter your name.", Toast.LENGTH_SHORT).show();
                } else {
                    sendReviewData();
                }
            }
        });

        txtContinueShopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Valid only after setSupportActionBar, which installs the toolbar as the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void getReviews() {
        // Without a network nothing is sent and no message is shown.
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("productid", productId));
                nameValuePairs.add(new BasicNameValuePair("userid", AppUtils.getMerchantId(context)));
                nameValuePairs.add(new BasicNameValuePair("customer_id", AppUtils.getUserId(context)));
                // name, desc and rating are sent empty here; sendReviewData fills them from the
                // form.
                nameValuePairs.add(new BasicNameValuePair("name", ""));
                nameValuePairs.add(new BasicNameValuePair("desc", ""));
                nameValuePairs.add(new BasicNameValuePair("rating", ""));

                String url = getString(R.string.url_base) + getString(R.string.url_productreview);

                // request id 2: fetch the existing reviews
                new AsyncPostDataResponse(context,
                        2, nameValuePairs, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void sendReviewData() {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("productid", productId));
                nameValuePairs.add(new BasicNameValuePair("userid", AppUtils.getMerchantId(context)));
                nameValuePairs.add(new BasicNameValuePair("customer_id", AppUtils.getUserId(context)));
                nameValuePairs.add(new BasicNameValuePair("name", edtName.getText().toString().trim()));
                nameValuePairs.add(new BasicNameValuePair("desc", edtRemarks.getText().toString().trim()));
                // RatingBar gives a float, so a four-star rating is sent as "4.0".
                nameValuePairs.add(new BasicNameValuePair("rating", String.valueOf(ratingbar1.getRating())));

                String url = getString(R.string.url_base) + getString(R.string.url_productreview);

                // request id 1: post a new review
                new AsyncPostDataResponse(context,
                        1, nameValuePairs, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles both replies. Id 1 is a posted review and id 2 is the initial fetch. Each expects
     * commandResult.success, commandResult.data["can-review"] and commandResult.data.reviews, with
     * message at the root.
     */
    @Override
    public void onPostRequestSucess(int id, String result) {
        try {
            if (id == 1) {
                JSONObject jsonRootObject = new JSONObject(result);
                JSONObject jsonCommandResult = jsonRootObject.getJSONObject("commandResult");
                // success is read as a string here and as an int in the id 2 branch; org.json
                // coerces either way, so "1" and 1 both pass.
                if (jsonCommandResult.getString("success").equalsIgnoreCase("1")) {
                    edtName.setText("");
                    edtRemarks.setText("");
                    // Result code 201 lets the calling activity know a review was posted.
                    setResult(201);
                    JSONObject jObjData = jsonCommandResult.getJSONObject("data");
                    // A value of 1 keeps the form visible; any other value hides it and shows the
                    // message panel.
                    if (jObjData.getInt("can-review") == 1) {
                        llFeedback.setVisibility(View.VISIBLE);
                        rlMessage.setVisibility(View.GONE);
                    }else {
                        llFeedback.setVisibility(View.GONE);
                        rlMessage.setVisibility(View.VISIBLE);
                    }


                    JSONArray jarreviews = jsonCommandResult.getJSONObject("data").getJSONArray("reviews");
                    // An empty array leaves the earlier list and average on screen, and no success
                    // toast appears for a post.
                    if (jarreviews.length() > 0) {
                        setREviewsDataFromServer(jarreviews);
                        Toast.makeText(context, jsonRootObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, jsonRootObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } else if (id == 2) {
                // The progress bar is hidden before parsing, so a malformed reply still clears it.
                progressbar.setVisibility(View.GONE);
                JSONObject jsonRootObject = new JSONObject(result);
                JSONObject jsonCommandResult = jsonRootObject.getJSONObject("commandResult");
                if (jsonCommandResult.getInt("success") == 1) {
                    JSONObject jObjData = jsonCommandResult.getJSONObject("data");
                    if (jObjData.getInt("can-review") == 1) {
                        llFeedback.setVisibility(View.VISIBLE);
                        rlMessage.setVisibility(View.GONE);
                    }else {
                        llFeedback.setVisibility(View.GONE);
                        rlMessage.setVisibility(View.VISIBLE);
                    }

                    JSONArray jarreviews = jsonCommandResult.getJSONObject("data").getJSONArray("reviews");
                    if (jarreviews.length() > 0) {
                        setREviewsDataFromServer(jarreviews);
                    }
                } else {
                    progressbar.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPostRequestFailed(int id, String result) {
        // The same handling applies to both request ids: it shows the failure text and hides the
        // progress bar.
        Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
        progressbar.setVisibility(View.GONE);
    }

    /**
     * Builds the review models and the average. Callers pass it only non-empty arrays, so len is
     * at least 1 when it divides.
     */
    private void setREviewsDataFromServer(JSONArray jarListMainPageDetail) {
        try {
            listReviews = new ArrayList<>(jarListMainPageDetail.length());
            listReviews.clear();
            totalrating = 0;
            len = jarListMainPageDetail.length();
            for (int i = 0; i < len; i++) {
                JSONObject jsonObject = jarListMainPageDetail.getJSONObject(i);
                ModelReview modelPostReview = new ModelReview();

                String rating = jsonObject.getString("rating");

                // An empty rating counts as 0, so it lowers the average: "4", "5" and "" give 9 /
                // 3 = 3.0.
                rating = rating.equalsIgnoreCase("") ? "0" : rating;

                modelPostReview.setTitle(jsonObject.getString("name"));
                modelPostReview.setReviewMsg(jsonObject.getString("description"));
                modelPostReview.setTvRatingDate(jsonObject.getString("date"));
                modelPostReview.setRatingValue( Double.parseDouble(rating));

                totalrating += Double.parseDouble(rating);

                listReviews.add(modelPostReview);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            // Example: ratings 4, 5 and 4 give 13 / 3 = 4.333…, then ×10 = 43.33, rounded to 43,
            // then / 10.0 = 4.3.
            totalrating = totalrating / len;
            // round the average to one decimal place
            totalrating = totalrating * 10;
            totalrating = Math.round(totalrating) / 10.0;
            txtTotalRating.setText(Double.toString(totalrating));

            // A fresh adapter is set on each parse, with this activity as its click listener.
            adapterReviewsList = new AdapterReviews(context, this, listReviews);
            rvReviewList.setAdapter(adapterReviewsList);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Item clicks from AdapterReviews are accepted but have no effect.
     */
    @Override
    public void onItemClickListener(int position, int id) {

    }
}
