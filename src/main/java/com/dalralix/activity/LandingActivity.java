/*
 * Runs a vendor storefront screen with a navigation drawer, an outlet header, a category list and
 * an optional offer popup. onCreate looks up the views, registers three broadcast receivers, sets
 * the toolbar and drawer listeners, and builds a vendor-home request through getVendorData. The
 * reply arrives in onPostRequestSucess with request code 1, which fills the outlet header, stores
 * per-merchant settings and policy page URLs, adds FragmentLandingActivity, fills the category
 * list and after a delay may show the offer popup. Several drawer rows and toolbar icons need a
 * non-empty stored user id and otherwise start LoginActivity with request code 100; a result of
 * 200 reloads the vendor data. Most shared state sits in AppUtils storage (user id, merchant id,
 * selected outlet, cart count, popup flags) plus fields filled from the reply.
 */
package com.dalralix.activity;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalralix.Models.ModelCategory;
import com.dalralix.R;
import com.dalralix.adapter.AdapterCategory;
import com.dalralix.asyntask.AsyncPostDataResponse;
import com.dalralix.fragments.FragmentLandingActivity;
import com.dalralix.listener.ListenerPostData;
import com.dalralix.listener.OnCustomItemClicListener;
import com.dalralix.utils.AppUtils;
import com.raltaza.activity.ActivityMyAccount;
import com.raltaza.activity.ContactUsActivity;
import com.raltaza.activity.LoginActivity;
import com.raltaza.activity.MyCartActivity;
import com.raltaza.activity.MyNotifications;
import com.raltaza.activity.MyOrdersActivity;
import com.raltaza.activity.MyWishlistActivity;
import com.raltaza.activity.OffersListActivity;
import com.raltaza.activity.SubCategoryListActivity;
import com.raltaza.activity.WebActivity;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ListenerPostData so that background post replies come back through
 * onPostRequestSucess and onPostRequestFailed, and OnCustomItemClicListener so that
 * AdapterCategory can report taps on category rows.
 */
public class LandingActivity extends AppCompatActivity implements ListenerPostData,OnCustomItemClicListener {

    /**
     * Progress to show during processing posting data to server
     */
    ProgressDialog progressDialog;

    /**
     * [Toolbar] toolbar : To instantiate toolbar
     */
    Toolbar toolbar;
    /**
     * {@link android.support.v4.widget.DrawerLayout} drawerLayout : To instantiate Drawerlayout to
     * manage navigation drawer items
     */
    private DrawerLayout drawerLayout;
    /**
     * To instantoat frame layout for header of navigation drawer
     */
    FrameLayout frameLayout;
    /**
     * {@TextView} txtTitle : To set name of selected category as title
     */
    TextView txtTitle, tvCartCount, tvNotiCount, tvDrawerTitle;
    /**
     * text_username is filled from AppUtils once in init; the text_logout label switches between
     * "Login" and "Logout" in onResume and in the logout dialog.
     */
    TextView text_username, text_logout, text_Myaccount;
    FloatingActionButton fabCart,fabChat;
    /**
     * Toolbar icons for the cart and for notifications; each checks for a logged-in user when
     * tapped.
     */
    RelativeLayout rlCart, rlNoti;
    /**
     * Outlet header that can be tapped to change the outlet, but only when master data lists more
     * than one outlet.
     */
    private LinearLayout rlSelectedOutlet;

    /**
     * Drawer rows; each click handler set in setListener closes the drawer before acting.
     */
    RelativeLayout rlAddToFav, rlShare, rlConactUs, rlAboutUs, rlTerms, rlRefund, rlPrivacyPolicy,
            rl_logout, rlBlog,rl_Myaccount,rl_OfferDiscount,rlMyOrder;

    /**
     * Drawer toggle that draws the menu icon; it gets slide offsets only through the animated
     * forwarding in the drawer listener set after it.
     */
    ActionBarDrawerToggle mDrawerToggle;

    /**
     * {@link android.support.v7.widget.RecyclerView} rvCategory : To create category listing
     */
    RecyclerView rvCategory;
    /**
     * to set adapter for category as a RecyclerView
     */
    AdapterCategory adapterCategory;
    /**
     * to create category list
     */
    ArrayList<ModelCategory> listCategory;
    /**
     * {@link android.content.Context} context : to set context
     */
    Context context;
    /**
     * float lastSliderPosition : To create custom Drawer layout which depends on slide position
     */
    public float lastSliderPosition = 0;
    /**
     * String for browser implementation url
     */
    String termsAndConditionUrl = "", privacyPolicyUrl = "",refundUrl = "", contactUsUrl = "",
            aboutUsUrl = "", shareUrl = "",blogUrl = "",packageName = "";

    /**
     * Bundle to set data to child Fragment
     */
    public Bundle dataBundle = null;

    /**
     * Outlet header labels, filled from selectedOutlet after each vendor reply.
     */
    public TextView txtDeliveryMode,txtIsDeliverable,txtOutletTime;
    /**
     * JSON of the outlet stored in AppUtils; it is parsed in init and again in each successful
     * vendor reply, and getVendorData reads its outlet_id.
     */
    private JSONObject selectedOutlet;
    private TextView txtOutletName;
    LinearLayoutManager linearLayoutManager;
    /**
     * onsiteoffer comes from the vendor reply; popUpData is read from storage by the delayed popup
     * check and written when the popup closes or the app is exited.
     */
    JSONObject popUpData,onsiteoffer;
    public CardView llCard;
    /**
     * Stays null until the first successful vendor reply sets it, and onKeyDown uses that null to
     * let back close the screen normally.
     */
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    /**
     * Container into which each successful vendor reply adds a FragmentLandingActivity.
     */
    FrameLayout rl_container;
    RelativeLayout rl_header,rlCareer;

    /**
     * All three receivers are registered in init and unregistered in onDestroy, so they live for
     * the whole life of the activity.
     */
    private BroadcastReceiver broadcastReceiver,broadcastReceiver1,brCartCount;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because every findViewById call in init depends on
        // it.
        setContentView(R.layout.landing_activity);

        context = LandingActivity.this;
        // init comes first because setToolbar and setListener use the views it looks up.
        init();
        setToolbar();
        setListener();
        // Shown after init has already started the vendor request. It is dismissed when the
        // reply comes, whatever it holds, or at once when there is no network to send it.
        progressDialog = ProgressDialog.show(context, "", "Processing...");
        if (!AppUtils.isNetworkAvailable(context)) {
            // Without network getVendorData sends nothing, so no reply would come to dismiss the
            // dialog.
            progressDialog.dismiss();
            Toast.makeText(context, R.string.message_network_problem, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * To init variables
     */
    private void init() {

        // Receives the logout broadcast that showLogoutBox sends; this receiver only logs it.
        IntentFilter intf = new IntentFilter();
        intf.addAction("com.package.ACTION_LOGOUT");
        broadcastReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context,Intent intent)
            {
                Log.d("onReceive","Logout in progress");
            }
        };
        registerReceiver(broadcastReceiver, intf);


        IntentFilter intf1 = new IntentFilter();
        intf1.addAction("com.package.LOCATION_SELECTED");
        // Any location-selected broadcast finishes this screen.
        broadcastReceiver1 = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context,Intent intent)
            {
                Log.d("onReceive","Logout in progress");
                finish();
            }
        };
        registerReceiver(broadcastReceiver1, intf1);

        IntentFilter intf2 = new IntentFilter();
        intf2.addAction("com.package.ACTION_CART_COUNT");
        // Refreshes the toolbar cart badge whenever a cart-count broadcast arrives, for example
        // the one getLocalCartData sends; a stored count of zero hides the badge.
        brCartCount = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.e("landing onReceive","cart update");
                if(AppUtils.getCartCount(context) == 0){
                    tvCartCount.setVisibility(View.GONE);
                }else{
                    tvCartCount.setVisibility(View.VISIBLE);
                }
                // The count is joined to an empty string so the String overload of setText is
                // used; setText with a bare int would look the number up as a string resource id.
                tvCartCount.setText("" + AppUtils.getCartCount(context));
            }
        };
        registerReceiver(brCartCount, intf2);



        // GET REFS
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        rl_container = (FrameLayout) findViewById(R.id.rl_container);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        frameLayout = (FrameLayout) findViewById(R.id.header_layout);

        txtTitle = (TextView) findViewById(R.id.txtTitle);
        tvCartCount = (TextView) findViewById(R.id.tvCartCount);
        tvNotiCount = (TextView) findViewById(R.id.tvNotiCount);
        tvDrawerTitle = (TextView) findViewById(R.id.tvDrawerTitle);
        text_username = (TextView) findViewById(R.id.text_username);
        text_logout = (TextView) findViewById(R.id.text_logout);

        fabCart = (FloatingActionButton) findViewById(R.id.fabCart);
        fabChat = (FloatingActionButton) findViewById(R.id.fabChat);

        rlAddToFav = (RelativeLayout) findViewById(R.id.rlAddToFav);
        rlAddToFav.setVisibility(View.GONE);
        rlShare = (RelativeLayout) findViewById(R.id.rlShare);
        rlConactUs = (RelativeLayout) findViewById(R.id.rlConactUs);
        rlAboutUs = (RelativeLayout) findViewById(R.id.rlAboutUs);
        rlRefund = (RelativeLayout) findViewById(R.id.rlRefund);
        rlPrivacyPolicy = (RelativeLayout) findViewById(R.id.rlPrivacyPolicy);
        rlTerms = (RelativeLayout) findViewById(R.id.rlTerms);
        rl_logout = (RelativeLayout) findViewById(R.id.rl_logout);
        rlBlog = (RelativeLayout) findViewById(R.id.rlBlog);
        rl_Myaccount = (RelativeLayout) findViewById(R.id.rl_Myaccount);
        rl_OfferDiscount = (RelativeLayout) findViewById(R.id.rl_OfferDiscount);
        rlMyOrder = (RelativeLayout) findViewById(R.id.rlMyOrder);
        rlCareer = (RelativeLayout) findViewById(R.id.rlCareer);


        rlSelectedOutlet = (LinearLayout) findViewById(R.id.rlSelectedOutlet);
        txtOutletName = (TextView) findViewById(R.id.txtOutletName);
        txtIsDeliverable = (TextView) findViewById(R.id.txtIsDeliverable);
        txtDeliveryMode = (TextView) findViewById(R.id.txtDeliveryMode);
        txtOutletTime = (TextView) findViewById(R.id.txtOutletTime);
        llCard = (CardView)findViewById(R.id.llCard);
        // The starting intent must carry extras with a "name" entry; with no extras at all this
        // call throws and onCreate fails.
        txtTitle.setText(getIntent().getExtras().getString("name"));
        tvDrawerTitle.setText(getIntent().getExtras().getString("name"));
        // The cast needs the label's background to be a GradientDrawable; its colour is then set
        // from the hex string.
        GradientDrawable shape = (GradientDrawable)txtOutletTime.getBackground();
        shape.setColor(Color.parseColor("#4553BF"));
        // Same badge rule as brCartCount, applied once at start from the stored count.
        if(AppUtils.getCartCount(context) == 0){
            tvCartCount.setVisibility(View.GONE);
        }else{
            tvCartCount.setVisibility(View.VISIBLE);
        }
        tvCartCount.setText("" + AppUtils.getCartCount(context));

        rlCart = (RelativeLayout) findViewById(R.id.rlCart);
        rlNoti = (RelativeLayout) findViewById(R.id.rlNoti);


        rvCategory = (RecyclerView) findViewById(R.id.rvCategory);
        // Turning off nested scrolling keeps the category list from taking part in nested scroll
        // with an enclosing scrolling parent.
        rvCategory.setNestedScrollingEnabled(false);
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvCategory.setLayoutManager(linearLayoutManager);

        /*
         To set name of logged in user
          */
        try {
            text_username.setText(AppUtils.getUsername(context));

            // If the stored outlet string does not parse, the catch is reached and getVendorData
            // on the last line of this block is skipped.
            selectedOutlet = new JSONObject(AppUtils.getSelectedOutlet(context));
            if (selectedOutlet.has("shop_name")) {
                txtOutletName.setText(selectedOutlet.getString("shop_name"));
            }
            // Must come after selectedOutlet is parsed, because getVendorData reads outlet_id from
            // it when current location is off.
            getVendorData(AppUtils.getMerchantId(context));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each unregister matches a registerReceiver call in init.
        unregisterReceiver(broadcastReceiver);
        unregisterReceiver(broadcastReceiver1);
        unregisterReceiver(brCartCount);
    }

    /**
     * This method will set implementation of Toolbar and Drawer layout
     */
    private void setToolbar() {
        setSupportActionBar(toolbar);
        // The home button shows the menu icon; the built-in title is hidden because txtTitle shows
        // the vendor name.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.white_menu_icon);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * To implement listener
     */
    private void setListener() {

        // The toggle's open and closed callbacks are empty; it is kept to draw the menu icon.
        mDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout,  toolbar, R.string.drawer_open, R.string.drawer_close){

            /** Called when a drawer has settled in a completely closed state */
            @Override
            public void onDrawerClosed(View view) {
            }

            /** Called when a drawer has settled in a completely open state */
            @Override
            public void onDrawerOpened(View drawerView) {
            }
        };
        // setDrawerListener keeps only one listener, so the listener set a few lines below takes
        // the place of this toggle as the drawer's listener.
        drawerLayout.setDrawerListener(mDrawerToggle);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer view is frameLayout, the header_layout view, and each drawer call in
                // this class targets it.
                if (drawerLayout.isDrawerOpen(frameLayout))
                    drawerLayout.closeDrawer(frameLayout);
                else
                    drawerLayout.openDrawer(frameLayout);
            }
        });

        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Eases the menu icon between the previous and the new slide offset instead of
                // jumping; for example offsets 0.2 then 0.5 run an animation from 0.2 to 0.5 over
                // 500 ms with deceleration, and each value is passed to the toggle.
                final ValueAnimator offsetAnimator = ValueAnimator.ofFloat(lastSliderPosition, slideOffset);

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
                    offsetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float offset = (float) animation.getAnimatedValue();

                            LandingActivity.this.mDrawerToggle.onDrawerSlide(drawerLayout, offset);
                        }
                    });

                offsetAnimator.setInterpolator(new DecelerateInterpolator());
                // You can change this duration to more closely match that of the default animation.
                LandingActivity.this.getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
                offsetAnimator.setDuration(500);
                offsetAnimator.start();
                LandingActivity.this.mDrawerToggle.syncState();
                // Stored as the start point for the next slide event's animation.
                lastSliderPosition = slideOffset;
            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        rl_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(frameLayout);
                // An empty user id marks a guest, so the row logs out a logged-in user and sends a
                // guest to login instead.
                if(!AppUtils.getUserId(context).equalsIgnoreCase("")){
                    showLogoutBox();
                }else{
                    Intent i = new Intent(context, LoginActivity.class);
                    // Request code 100 comes back to onActivityResult, which reloads vendor data
                    // when the result code is 200.
                    startActivityForResult(i,100);
                }
            }
        });


        rlSelectedOutlet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Master data must hold an outletFilterTree array; with zero or one outlet the
                    // tap does nothing, and a missing key or bad JSON is only logged.
                    JSONObject tempMaster = new JSONObject(AppUtils.getMasterData(context));
                    JSONArray jsonArray = tempMaster.getJSONArray("outletFilterTree");
                    if (jsonArray.length() > 1) {
                        Intent i = new Intent(context, CitySelectionActivity.class);
                        startActivityForResult(i, 100);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


        rlCareer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawer(frameLayout);
                // The franchise URL is stored from the vendor reply; "#careerpage" is added as a
                // fragment and the page opens in whatever app handles ACTION_VIEW.
                String url = AppUtils.getFranchiseUrl(context);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url+"#careerpage"));
                startActivity(intent);
            }
        });
        RelativeLayout rl_Wishlist = (RelativeLayout) findViewById(R.id.rl_Wishlist);
        rl_Wishlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                drawerLayout.closeDrawer(frameLayout);
                if(!AppUtils.getUserId(context).equalsIgnoreCase("")) {
                    // The stored merchant id is set to the merchant_id string resource before
                    // opening the wishlist; later reads of it, such as the reload in
                    // onActivityResult or setVendorFav, then use that value.
                    AppUtils.setMerchantId(context,getString(R.string.merchant_id));
                    Intent intent = new Intent(context, MyWishlistActivity.class);
                    startActivity(intent);
                }else{
                    Intent i = new Intent(context, LoginActivity.class);
                    startActivityForResult(i,100);
                }
            }
        });

        //rlAccount
        rl_Myaccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                drawerLayout.closeDrawer(frameLayout);
                // The account screen opens without changing the stored merchant id.
                if(!AppUtils.getUserId(context).equalsIgnoreCase("")) {
                    Intent intent = new Intent(context, ActivityMyAccount.class);
                    startActivity(intent);
                }else{
                    Intent i = new Intent(context, LoginActivity.class);
                    startActivityForResult(i,100);
                }
            }
        });
        rl_OfferDiscount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(frameLayout);
                // Offers open for guests too, with no login check.
                Intent intent = new Intent(context, OffersListActivity.class);
                startActivity(intent);
            }
        });
        rlMyOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawer(frameLayout);
                if(!AppUtils.getUserId(context).equalsIgnoreCase("")) {
                    // As with the wishlist, the stored merchant id is set to the resource value
                    // before the orders screen opens.
                    AppUtils.setMerchantId(context,getString(R.string.merchant_id));
                    Intent intent = new Intent(context, MyOrdersActivity.class);
                    startActivity(intent);
                }else{
                    Intent i = new Intent(context, LoginActivity.class);
                    startActivityForResult(i,100);
                }

            }
        });
        RelativeLayout rl_cart = (RelativeLayout) findViewById(R.id.rl_cart);
        rl_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(frameLayout);
                if(!AppUtils.getUserId(context).equalsIgnoreCase("")) {
                    // Drawer cart row; unlike the toolbar cart icon below, it changes the merchant
                    // id only for logged-in users.
                    AppUtils.setMerchantId(context,getString(R.string.merchant_id));
                    Intent intent = new Intent(context, MyCartActivity.class);
                    startActivity(intent);
                }else{
                    Intent i = new Intent(context, LoginActivity.class);
                    startActivityForResult(i,100);
                }
            }
        });

        rlCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.getUserId(context).equalsIgnoreCase("")) {
                    AppUtils.setMerchantId(context,getString(R.string.merchant_id));
                    Intent intent = new Intent(context, MyCartActivity.class);
                    startActivity(intent);
                } else {
                    // The toolbar cart icon sets the merchant id in both branches, so it is
                    // already set when login returns.
                    AppUtils.setMerchantId(context,getString(R.string.merchant_id));
                    Intent i = new Intent(context, LoginActivity.class);
                    startActivityForResult(i,100);
                }
            }
        });

        rlNoti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.getUserId(context).equalsIgnoreCase("")) {
                    Intent intent = new Intent(context, MyNotifications.class);
                    // Passes the current stored merchant id to the notifications screen under the
                    // "vendordid" key.
                    intent.putExtra("vendordid",AppUtils.getMerchantId(context));
                    startActivity(intent);
                } else {
                    Intent i = new Intent(context, LoginActivity.class);
                    startActivityForResult(i,100);
                }
            }
        });

        rlTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(frameLayout);
                // The URL stays empty until a vendor reply sets it, so an early tap or a vendor
                // without terms only closes the drawer; the same rule holds for the privacy, blog,
                // refund and about rows.
                if (!termsAndConditionUrl.equalsIgnoreCase("")) {
                    Intent in = new Intent(context, WebActivity.class);
                    in.putExtra("title", "Terms & Condition");
                    in.putExtra("url", termsAndConditionUrl);
                    startActivity(in);
                }
            }
        });


        rlPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(frameLayout);
                if (!privacyPolicyUrl.equalsIgnoreCase("")) {
                    Intent in = new Intent(context, WebActivity.class);
                    in.putExtra("title", "Privacy Policy");
                    in.putExtra("url", privacyPolicyUrl);
                    startActivity(in);
                }
            }
        });

        rlBlog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(frameLayout);
                if (!blogUrl.equalsIgnoreCase("")) {
                    Intent in = new Intent(context, WebActivity.class);
                    in.putExtra("title", "Blog");
                    in.putExtra("url", blogUrl);
                    startActivity(in);
                }
            }
        });

        rlRefund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(frameLayout);
                if (!refundUrl.equalsIgnoreCase("")) {
                    Intent in = new Intent(context, WebActivity.class);
                    in.putExtra("title", "Refund");
                    in.putExtra("url", refundUrl);
                    startActivity(in);
                }
            }
        });

        rlConactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(frameLayout);
                // Contact Us opens its own screen directly, with no URL check.
                Intent i = new Intent(context,ContactUsActivity.class);
                startActivity(i);
            }
        });

        rlAboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(frameLayout);
                if (!aboutUsUrl.equalsIgnoreCase("")) {
                    Intent in = new Intent(context, WebActivity.class);
                    in.putExtra("title", "About Us");
                    in.putExtra("url", aboutUsUrl);
                    startActivity(in);
                }
            }
        });

        rlShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(frameLayout);
                // The share text joins the playstore string resource with the vendor name shown in
                // the title.
                String message = "Download app "+getString(R.string.playstore)+"\n and shop on "+txtTitle.getText().toString().trim();
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, message);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share link using"));
            }
        });

        // This row is hidden in init, but its listener is still set and would call setVendorFav
        // for a logged-in user.
        rlAddToFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(frameLayout);
                if (!AppUtils.getUserId(context).equalsIgnoreCase("")) {
                    setVendorFav();
                } else {
                    Intent i = new Intent(context, LoginActivity.class);
                    startActivityForResult(i,100);
                }
            }
        });
    }

    /**
     * Writes a cart object holding an empty "cart" array, which removes every merchant's entry
     * from the local cart, not only the current one; getLocalCartData reads the same shape.
     */
    private void clearLocalCart() {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            jsonObject.put("cart", jsonArray);
            AppUtils.setLocalCartData(context, jsonObject.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * To show logout alert dialog
     */
    private void showLogoutBox() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LandingActivity.this);
        // set title
        alertDialogBuilder.setTitle("LOG OUT !");

        // set dialog message
        alertDialogBuilder.setMessage("Are you sure you want to Logout?");
        // Clears the user id and token so the user is treated as a guest, then broadcasts the
        // logout action and zeroes the stored cart count, local cart and badge.
        alertDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                try {
                    /**
                     * Setting user id to empty to consider as guest user
                     */
                    AppUtils.setUserId(context, "");
                    AppUtils.setLoginToken(context, "");
                    text_logout.setText("Login");
                    Toast.makeText(context, "Logout Successfully", Toast.LENGTH_SHORT).show();

                    Intent intent = new Intent();
                    intent.setAction("com.package.ACTION_LOGOUT");
                    sendBroadcast(intent);
                    AppUtils.setCartCount(context,0);
                    clearLocalCart();
                    tvCartCount.setText("" + AppUtils.getCartCount(context));
                    tvCartCount.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }
    /**
     * Looks up the fragment whose tag equals the name of the top back-stack entry; with an empty
     * back stack the lookup uses the empty tag.
     */
    private Fragment getCurrentFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        int firstElementIndex = fragmentManager.getBackStackEntryCount();
        String fragmentTag = "";
        if (firstElementIndex > 0) {
            fragmentTag = fragmentManager.getBackStackEntryAt(firstElementIndex - 1).getName();
        }
        Log.e("fragmentTag","****"+fragmentTag);
        return getSupportFragmentManager().findFragmentByTag(fragmentTag);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Until a vendor load has added the landing fragment there is no back stack, and back
        // closes the screen as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && fragmentManager != null) {
            Log.e("fragmentBackstackCount","*"+fragmentManager.getBackStackEntryCount());

            // Any open drawer is closed too, but the same back press still continues below to pop
            // or ask to exit.
            if (drawerLayout.isDrawerOpen(frameLayout))
                drawerLayout.closeDrawer(frameLayout);
            // Each successful vendor reply adds one landing fragment to the back stack, so a count
            // of 1 means only the first load is showing; after a reload the count is 2 and back
            // pops one.
            if (fragmentManager.getBackStackEntryCount() == 1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                //Setting the title manually
                builder.setTitle("Are you sure you want to exit?");
                builder.setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent();
                                try {
                                    // Setting the flag to "0" on exit makes the current offer
                                    // popup show again on the next load, even after it was closed
                                    // with "1" stored. Before the popup check has loaded popUpData
                                    // there is nothing to reset.
                                    if (onsiteoffer.length() > 0 && popUpData != null) {
                                        popUpData.put(getString(R.string.should_popup_show_again), "0");
                                        AppUtils.setPopUpData(context, popUpData.toString());
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // finishAffinity finishes this activity and the ones below it in
                                // the same task.
                                finishAffinity();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();

            } else {
                // Popping returns to the landing fragment added by the earlier reply.
                fragmentManager.popBackStack();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends the customer id with either the stored latitude and longitude plus isCurrentLocation
     * "1", or the selected outlet's outlet_id (empty when absent) plus "0"; the reply is handled
     * under request code 1. With no network nothing is built.
     */
    private void getVendorData(String vendorId) {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("vendordid", vendorId));
                params.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
                if (AppUtils.getIsCurrentLocation(context)) {
                    params.add(new BasicNameValuePair("nearlat", AppUtils.getLatitude(context)));
                    params.add(new BasicNameValuePair("nearlong", AppUtils.getLongitude(context)));
                    params.add(new BasicNameValuePair("isCurrentLocation", "1"));
                } else {
                    if (selectedOutlet.has("outlet_id")) {
                        // Outlet mode reads selectedOutlet, so it must already be parsed before
                        // this call.
                        params.add(new BasicNameValuePair("outletid", selectedOutlet.getString("outlet_id")));
                    } else {
                        params.add(new BasicNameValuePair("outletid", ""));
                    }
                    params.add(new BasicNameValuePair("isCurrentLocation", "0"));
                }

                String url = getString(R.string.url_base) + getString(R.string.url_mobilevendorhome);
                AsyncPostDataResponse backGroundUpload = new AsyncPostDataResponse(context, 1, params, url);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Marks the current merchant as a favourite for the stored user; the reply is handled under
     * request code 2, and with no network nothing is built.
     */
    private void setVendorFav() {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
                params.add(new BasicNameValuePair("vendorid", AppUtils.getMerchantId(context)));

                String url = getString(R.string.url_base) + getString(R.string.url_vendorlike);
                AsyncPostDataResponse backGroundUpload = new AsyncPostDataResponse(context, 2, params, url);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Request code 1 is the vendor home data from getVendorData and 2 is the favourite call from
     * setVendorFav. The whole body is one try block, so any missing JSON key, bad number or
     * unparsable time aborts the rest of that branch; the progress dialog is dismissed then too.
     */
    @Override
    public void onPostRequestSucess(int requestCode, String response) {
        try {
            if (requestCode == 1) {

                JSONObject result = new JSONObject(response);
                JSONObject commandResult = result.getJSONObject("commandResult");
                if (commandResult.getString("success").equalsIgnoreCase("1")) {
                    JSONObject data = commandResult.getJSONObject("data");


                    // In current-location mode the first vendorinfo entry names the outlet; the
                    // outlet_id entries in master data are compared case-insensitively and the
                    // first match becomes the stored selected outlet. With no match the previously
                    // stored outlet is kept.
                    if (AppUtils.getIsCurrentLocation(context)) {
                        String outletId = data.getJSONArray("vendorinfo").getJSONObject(0).getJSONObject("merchantid").getString("Id");
                        JSONObject tempMaster = new JSONObject(AppUtils.getMasterData(context));
                        JSONArray jsonArray = tempMaster.getJSONArray("outletFilterTree");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject temp = jsonArray.getJSONObject(i);
                            if (temp.getString("outlet_id").equalsIgnoreCase(outletId)) {
                                AppUtils.setSelectedOutlet(context, temp.toString());
                                break;
                            }
                        }
                    }


                    // Parsed again so the header reflects any outlet just stored above.
                    selectedOutlet = new JSONObject(AppUtils.getSelectedOutlet(context));
                    if (selectedOutlet.has("shop_name")) {
                        txtOutletName.setText(selectedOutlet.getString("shop_name"));
                        // With delivery_available "1" the label shows the range, for example a
                        // delivery_range of "5" gives "Delivery: 5Km" on a green background;
                        // otherwise it reads "Delivery" struck through on a red tint.
                        if (selectedOutlet.getString("delivery_available").equalsIgnoreCase("1")) {
                            txtIsDeliverable.setText("Delivery: " + selectedOutlet.getString("delivery_range") + "Km");
                            GradientDrawable shape = (GradientDrawable) txtIsDeliverable.getBackground();
                            shape.setColor(getResources().getColor(R.color.color_green_sharp));
                        } else {
                            txtIsDeliverable.setBackgroundTintList(context.getResources().getColorStateList(R.color.color_red_dark));
                            txtIsDeliverable.setPaintFlags(txtIsDeliverable.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            txtIsDeliverable.setText("Delivery");
                        }
                        // Pickup keeps its label text from the layout; only its colour and
                        // strike-through follow pickup_available.
                        if (selectedOutlet.getString("pickup_available").equalsIgnoreCase("1")) {
                            GradientDrawable shape = (GradientDrawable) txtDeliveryMode.getBackground();
                            shape.setColor(getResources().getColor(R.color.color_green_sharp));
                        } else {
                            txtDeliveryMode.setBackgroundTintList(context.getResources().getColorStateList(R.color.color_red_dark));
                            txtDeliveryMode.setPaintFlags(txtDeliveryMode.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        }

                        // With is_work_timings other than "1" the hours label is hidden.
                        if (selectedOutlet.getString("is_work_timings").equalsIgnoreCase("1")) {
                            // open_time and close_time are parsed as 24-hour "HH:mm:ss", then
                            // printed in 12-hour form with a marker in the default locale. For
                            // example, "09:30:00" prints as "09:30AM" and "12:30:00" as "12:30PM".
                            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                            SimpleDateFormat sdf1 = new SimpleDateFormat("hh:mmaa");

                            Date date1 = sdf.parse(selectedOutlet.getString("open_time"));
                            Date date2 = sdf.parse(selectedOutlet.getString("close_time"));
                            txtOutletTime.setText(sdf1.format(date1) + "-" + sdf1.format(date2));
                            txtOutletTime.setVisibility(View.VISIBLE);
                        } else {
                            txtOutletTime.setVisibility(View.GONE);
                        }
                    }


                    // Copies layout and colour settings from the first vendorinfo entry under
                    // upper-case keys and stores them in AppUtils for the merchant; any missing
                    // key aborts the rest of the reply handling.
                    JSONObject temp = new JSONObject();
                    temp.put("IS_TWO_LEVEL_CATEGORY", data.getJSONArray("vendorinfo").getJSONObject(0).getString("istwoLevelCategory"));
                    temp.put("IS_SINGLE_ROW_PRODUCT", data.getJSONArray("vendorinfo").getJSONObject(0).getString("isSingleRowProduct"));
                    temp.put("PRIMARY_COLOR", data.getJSONArray("vendorinfo").getJSONObject(0).getString("primaryColor"));
                    temp.put("ACCENT_COLOR", data.getJSONArray("vendorinfo").getJSONObject(0).getString("accentColor"));
                    temp.put("BUTTON_COLOR", data.getJSONArray("vendorinfo").getJSONObject(0).getString("btnColor"));
                    temp.put("COLLECTION_COLOR", data.getJSONArray("vendorinfo").getJSONObject(0).getString("collectionColor"));
                    temp.put("IS_CATEGORY_GRID_LAYOUT", data.getJSONArray("vendorinfo").getJSONObject(0).getString("iscategorygridlayout"));
                    AppUtils.setMerchantCustomSettings(context, temp);
                    AppUtils.setFranchiseUrl(context,data.getString("url"));
                    // Required in the reply: a missing onsiteoffer throws before the landing
                    // fragment is added; the popup check and the exit dialog read this field
                    // later.
                    onsiteoffer = data.getJSONObject("onsiteoffer");


                    // Each page URL is url_base_local, a fixed path segment and the reply's value;
                    // for example an aboutus of "42" gives the base plus "aboutus/42". An empty
                    // value leaves the field as it was, empty on first load.
                    if (!data.getJSONArray("vendorinfo").getJSONObject(0).getString("aboutus").equalsIgnoreCase("")) {
                        aboutUsUrl = getString(R.string.url_base_local) + "aboutus/" + data.getJSONArray("vendorinfo").getJSONObject(0).getString("aboutus");
                    }
                    if (!data.getJSONArray("vendorinfo").getJSONObject(0).getString("contactus").equalsIgnoreCase("")) {
                        contactUsUrl = getString(R.string.url_base_local) + "contactus/" + data.getJSONArray("vendorinfo").getJSONObject(0).getString("contactus");
                    }
                    if (!data.getJSONArray("vendorinfo").getJSONObject(0).getString("termcondition").equalsIgnoreCase("")) {
                        termsAndConditionUrl
                                = getString(R.string.url_base_local) + "term-condition/" + data.getJSONArray("vendorinfo").getJSONObject(0).getString("termcondition");
                    }
                    if (!data.getJSONArray("vendorinfo").getJSONObject(0).getString("privacypolicy").equalsIgnoreCase("")) {
                        privacyPolicyUrl
                                = getString(R.string.url_base_local) + "privacy-policy/" + data.getJSONArray("vendorinfo").getJSONObject(0).getString("privacypolicy");
                    }

                    // Refund and blog entries are optional (checked with has), unlike the four
                    // above, which must be present; the blog value is used as a full URL with no
                    // base added.
                    if (data.getJSONArray("vendorinfo").getJSONObject(0).has("refundpolicy")
                            && !data.getJSONArray("vendorinfo").getJSONObject(0).getString("refundpolicy").equalsIgnoreCase("")) {
                        refundUrl
                                = getString(R.string.url_base_local) + "refund-policy/" + data.getJSONArray("vendorinfo").getJSONObject(0).getString("refundpolicy");
                    }
                    if (data.getJSONArray("vendorinfo").getJSONObject(0).has("blogUrl")
                            && !data.getJSONArray("vendorinfo").getJSONObject(0).getString("blogUrl").equalsIgnoreCase("")) {

                        blogUrl = data.getJSONArray("vendorinfo").getJSONObject(0).getString("blogUrl");
                    }

                    // The whole data object and the shown title are kept in the public dataBundle
                    // field.
                    dataBundle = new Bundle();
                    dataBundle.putString("data", data.toString());
                    dataBundle.putString("title", txtTitle.getText().toString());
                    progressDialog.dismiss();
                    fragmentManager = getSupportFragmentManager();
                    fragmentTransaction = fragmentManager.beginTransaction();
                    Fragment fragment = new FragmentLandingActivity();
                    // Added under the tag "landing" with a back-stack entry, so every successful
                    // reply stacks one more fragment; onKeyDown depends on that count.
                    fragmentTransaction.add(R.id.rl_container, fragment, "landing");
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();

                    JSONArray chatinfo = data.getJSONArray("chat");
                    AppUtils.setChatInfo(context,chatinfo.toString());

                    /**
                     * Set Cart value
                     */
                    String cart = data.getString("cart");
                    // The reply's cart value is shown as given; "0" hides the badge.
                    if (cart.equalsIgnoreCase("0")) {
                        tvCartCount.setVisibility(View.GONE);
                    } else {
                        tvCartCount.setVisibility(View.VISIBLE);
                    }
                    tvCartCount.setText(cart);

                    /**
                     * set cart count
                     */
                    if (!AppUtils.getUserId(context).equalsIgnoreCase(""))
                        AppUtils.setCartCount(context, Integer.valueOf(data.getString("cart")));
                    // The category list is filled from the Productcategory array of the same
                    // reply.
                    setCategoryData(data.getJSONArray("Productcategory"));


                    // After 3000 ms the popup shows when there is a non-empty offer and either no
                    // stored flag exists, or the stored offer id differs, or the flag is "0"; for
                    // example a stored id "7" with flag "1" hides offer "7" but shows offer "8".
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            try {
                                if(onsiteoffer.length() > 0) {
                                    popUpData = new JSONObject(AppUtils.getPopUpData(context));
                                    if(popUpData.has(context.getString(R.string.should_popup_show_again))){
                                        if(!popUpData.getString(context.getString(R.string.pop_up_data_id)).equalsIgnoreCase(onsiteoffer.getString("id"))
                                                || popUpData.getString(context.getString(R.string.should_popup_show_again)).equalsIgnoreCase("0")){
                                            showAddDialogue();
                                        }
                                    }else{
                                        showAddDialogue();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 3000L);

                } else {
                    // The failure message is read from the top level of the reply, not from
                    // commandResult; if it is missing, the outer catch still dismisses the dialog.
                    progressDialog.dismiss();
                    Toast.makeText(context, result.getString("message"), Toast.LENGTH_SHORT).show();

                }
            } else if (requestCode == 2) {
                JSONObject result = new JSONObject(response);
                JSONObject commandResult = result.getJSONObject("commandResult");
                // Only success "1" gets a toast; any other value shows nothing.
                if (commandResult.getString("success").equalsIgnoreCase("1")) {
                    Toast.makeText(context, "Shop added to your favourite list", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            // Dismissing here covers a reply that is not JSON or lacks a key.
            e.printStackTrace();
            progressDialog.dismiss();
        }

    }

    /**
     * Finds the first local cart entry whose merchant_id matches the stored merchant id, stores
     * the number of its models as the cart count, and broadcasts so brCartCount refreshes the
     * badge; with no match the count is left unchanged.
     */
    private void getLocalCartData() {
        try {
            String responseData = AppUtils.getLocalCartData(context);
            JSONObject tempResponse = new JSONObject(responseData);
            JSONArray rs = tempResponse.getJSONArray("cart");
            for (int i = 0; i < rs.length(); i++) {
                JSONObject temp = rs.getJSONObject(i);
                if (temp.getString("merchant_id").equalsIgnoreCase(AppUtils.getMerchantId(context))) {
                    JSONArray models = temp.getJSONArray("models");
                    AppUtils.setCartCount(context,models.length());
                    Intent intent = new Intent();
                    intent.setAction("com.package.ACTION_CART_COUNT");
                    sendBroadcast(intent);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPostRequestFailed(int requestCode, String responseResult) {
        // Shows the failure text as a toast for either request code after dismissing the dialog.
        progressDialog.dismiss();
        Toast.makeText(context, responseResult, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 is the one used when starting LoginActivity and CitySelectionActivity; only a
        // result of 200 reloads, using the merchant id stored at that moment.
        if (requestCode == 100 && resultCode == 200) {
            getVendorData(AppUtils.getMerchantId(context));
        }
    }

    /**
     * Builds one ModelCategory per entry with a capitalised name; one bad entry aborts the whole
     * list and leaves any earlier adapter in place. The adapter reports taps back to
     * onItemClickListener.
     */
    private void setCategoryData(JSONArray jsonArray) {
        try {
            listCategory = new ArrayList<>(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ModelCategory modelCategory = new ModelCategory();
                modelCategory.setId(jsonObject.getString("id"));
                modelCategory.setIcon(jsonObject.getString("icon"));
                modelCategory.setName(AppUtils.capitalizeFirstLetter(jsonObject.getString("name")));
                modelCategory.setProductsubcategory(jsonObject.getString("Productsubcategory"));

                listCategory.add(modelCategory);
            }
            adapterCategory = new AdapterCategory(context, this, listCategory);
            rvCategory.setAdapter(adapterCategory);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClickListener(int position, int whichList) {
        // Only list 1, the category list, is handled; position indexes listCategory as built by
        // setCategoryData, and any other list value is ignored.
        switch (whichList) {
            case 1:
                drawerLayout.closeDrawer(frameLayout);
                Intent intent = new Intent(context, SubCategoryListActivity.class);
                intent.putExtra("title", listCategory.get(position).getName());
                intent.putExtra("Productsubcategory", listCategory.get(position).getProductsubcategory());
                startActivity(intent);
                break;

        }
    }


    /**
     * Shows the current onsiteoffer in a dialog that cannot be cancelled, so it only closes
     * through the close icon, which also records the popup flags.
     */
    private void showAddDialogue() {
        android.app.AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.offer_dashboard_dialog, null);
        builder.setView(view).setCancelable(false);
        ImageView imgClose = (ImageView) view.findViewById(R.id.imgClose);
        ImageView img = (ImageView) view.findViewById(R.id.img);
        TextView txtCode = (TextView) view.findViewById(R.id.txtCode);
        TextView txtDescription = (TextView) view.findViewById(R.id.txtDescription);
        final LinearLayout llCheck =  (LinearLayout) view.findViewById(R.id.llCheck);
        final CheckBox chkBox = (CheckBox) view.findViewById(R.id.chkBox);

        final AlertDialog alert = builder.create();
        alert.show();

        try {
            // The image URL is built from the offer's path and image joined onto a fixed host,
            // with a placeholder shown while it loads; an empty image name hides the image view.
            if (!onsiteoffer.getString("image").equalsIgnoreCase("") && !onsiteoffer.getString("image").equalsIgnoreCase(null)) {
                Picasso.with(context).load("https://www.marketplace.example"+onsiteoffer.getString("path")+onsiteoffer.getString("image")).placeholder(R.drawable.placeholder_product).into(img);
            } else {
                img.setVisibility(View.GONE);
            }
            txtCode.setText(onsiteoffer.getString("promo_text"));
            txtDescription.setText(onsiteoffer.getString("promo_desc"));

        } catch (JSONException e) {
            e.printStackTrace();
        }


        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Closing with the box ticked stores the current offer id with flag "1", so the
                    // same offer is not shown again until the flag is reset to "0" on exit. Without
                    // the tick the flag is "0" and the offer shows on the next load.
                    popUpData.put(getString(R.string.pop_up_data_id), onsiteoffer.getString("id"));
                    // popUpData is expected to be loaded already by the delayed check that called
                    // this dialog.
                    if(chkBox.isChecked()){
                        popUpData.put(getString(R.string.should_popup_show_again),"1");
                        AppUtils.setPopUpData(context, popUpData.toString());
                    }else{
                        popUpData.put(getString(R.string.should_popup_show_again),"0");
                        AppUtils.setPopUpData(context, popUpData.toString());
                    }
                    alert.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Tapping anywhere on the row flips the checkbox, so the label text works like the box
        // itself.
        llCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(chkBox.isChecked())
                    chkBox.setChecked(false);
                else
                    chkBox.setChecked(true);
            }
        });

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the label is right after LoginActivity or a
        // logout done elsewhere.
        if (!AppUtils.getUserId(context).equalsIgnoreCase("")) {
            text_logout.setText("Logout");
        } else {
            text_logout.setText("Login");
        }
    }


}
