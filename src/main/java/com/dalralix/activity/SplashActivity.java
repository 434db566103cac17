/*
 * Shows the splash screen, requests merchant master data from the server, then opens the next
 * screen based on the reply. onCreate starts a rotation animation and saves any chat extras from
 * the launching intent. It also schedules getMasterData for 1700 ms later, after the 1500 ms
 * animation has ended. The reply arrives through the ListenerPostData callbacks with request type
 * 1. On success the data is stored and, one second later, the activity picks the landing page or
 * the location selection screen, forwards the chat extras and finishes; a failed command result
 * instead shows the server message and the update dialog.
 */
package com.dalralix.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.dalralix.R;
import com.dalralix.asyntask.AsyncPostDataResponseNoProgress;
import com.dalralix.listener.ListenerPostData;
import com.dalralix.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity implements ListenerPostData {

    Context context;
    ImageView imgLogo, imgText;

    /**
     * chatId starts as "" so the check before forwarding extras works when the intent had no
     * extras; reciverId and senderId then stay null but are not forwarded.
     */
    String chatId = "", reciverId, senderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On KitKat and later the window may lay out beyond the screen bounds, so the splash
        // layout can draw under the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        setContentView(R.layout.activity_splash);

        context = this;

        imgLogo = findViewById(R.id.imgLogo);

        // Half a turn over 1500 ms; the request below waits 1700 ms, so it starts just after the
        // animation ends.
        imgLogo.animate().setDuration(1500).rotation(180).start();

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                getMasterData();
            }
        }, 1700);

        // The extras are read before the delayed request runs, because the posted runnable cannot
        // execute until onCreate returns on the main thread. Missing keys become "".
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                chatId = bundle.containsKey("chatId") ? bundle.getString("chatId") : "";
                reciverId = bundle.containsKey("reciverId") ? bundle.getString("reciverId") : "";
                senderId = bundle.containsKey("senderId") ? bundle.getString("senderId") : "";

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void getMasterData() {
        // Without a network connection nothing is sent and nothing is shown, so the splash screen
        // stays up with no way forward.
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                // Form fields for the request; the numeric codes are sent as literal strings.
                List<NameValuePair> pairList = new ArrayList<>();
                pairList.add(new BasicNameValuePair("vendorid", getString(R.string.merchant_id)));
                pairList.add(new BasicNameValuePair("versioncode", "10"));
                pairList.add(new BasicNameValuePair("devicetoken", AppUtils.getFcmRegistrationKey(context)));
                pairList.add(new BasicNameValuePair("device_type", "1"));
                pairList.add(new BasicNameValuePair("app_type", "2"));

                String url = getString(R.string.url_base) + getString(R.string.url_mobileshopfiltertree);
                // The request object is not kept; its reply is expected back through this
                // activity's listener methods tagged with type 1, the value onPostRequestSucess
                // checks.
                new AsyncPostDataResponseNoProgress(context, 1, pairList, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onPostRequestSucess(int type, String response) {
        // Replies tagged with any other type are ignored.
        if (type == 1) {

            try {
                JSONObject jsonObject = new JSONObject(response);
                final JSONObject commandResultObj = jsonObject.getJSONObject("commandResult");

                Log.e("resp", "splash" + response);

                // Only success equal to 1 continues to routing; any other value shows the server
                // message and the update dialog.
                if (commandResultObj.getInt("success") == 1) {

                    // The raw data string is saved before the delayed routing, so it is stored
                    // even if routing later fails.
                    AppUtils.setMasterData(SplashActivity.this, commandResultObj.getString("data"));

                    // Routing runs one second later; any exception inside it is only logged, which
                    // leaves the user on the splash screen.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                AppUtils.setMerchantId(context, getString(R.string.merchant_id));
                                com.raltaza.utils.AppUtils.setMerchantCategoryLevel(context, commandResultObj.getJSONObject("data").getString("merchantCategoryLevel"));

                                Intent gotoLandingPage;

                                JSONArray jsonArray = commandResultObj.getJSONObject("data").getJSONArray("outletFilterTree");

                                // With more than one outlet, a saved selection goes straight to
                                // the landing page and no selection goes to location choice;
                                // otherwise the single outlet is selected automatically.
                                if (jsonArray.length() > 1) {

                                    if (new JSONObject(AppUtils.getSelectedOutlet(context)).has("outlet_id")) {

                                        // The saved outlet is replaced by the fresh entry whose
                                        // outlet_id matches ignoring case, so a saved "A12"
                                        // matches "a12". If none matches, the old saved value
                                        // stays and the landing page still opens.
                                        String outletId = new JSONObject(AppUtils.getSelectedOutlet(context)).getString("outlet_id");

                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject outletObject = jsonArray.getJSONObject(i);

                                            if (outletObject.getString("outlet_id").equalsIgnoreCase(outletId)) {
                                                AppUtils.setSelectedOutlet(context, outletObject.toString());
                                                break;
                                            }
                                        }

                                        gotoLandingPage = new Intent(context, LandingActivity.class);
                                    } else {
                                        gotoLandingPage = new Intent(context, LocationSelectionActivity.class);
                                        gotoLandingPage.putExtra("merchantSliders", commandResultObj.getJSONObject("data").getJSONArray("merchantSliders").toString());
                                        gotoLandingPage.putExtra("vendorInfo", commandResultObj.getJSONObject("data").getJSONObject("vendorInfo").toString());
                                    }
                                } else {
                                    // Element 0 becomes the selection; with an empty array
                                    // getJSONObject(0) throws, the catch logs it and no screen
                                    // opens.
                                    gotoLandingPage = new Intent(context, LandingActivity.class);
                                    JSONObject outletObject = jsonArray.getJSONObject(0);
                                    AppUtils.setSelectedOutlet(context, outletObject.toString());
                                }

                                gotoLandingPage.putExtra("name", getString(R.string.shop_name));

                                // Chat extras are passed on only when a non-empty chatId arrived
                                // with the launching intent.
                                if( !chatId.equalsIgnoreCase("")){
                                    gotoLandingPage.putExtra("chatId", chatId);
                                    gotoLandingPage.putExtra("reciverId", reciverId);
                                    gotoLandingPage.putExtra("senderId", senderId);
                                }

                                startActivity(gotoLandingPage);
                                // finish removes the splash from the back stack, so Back from the
                                // next screen does not return here.
                                finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 1000);

                } else {
                    Toast.makeText(context, commandResultObj.getString("message"), Toast.LENGTH_SHORT).show();
                    updateAppAlert();

                }

            } catch (JSONException e) {
                // A reply that is not JSON, or that lacks commandResult or success, ends here with
                // only a log entry.
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onPostRequestFailed(int type, String response) {

        // The response text is shown as a toast and no retry is made, so the splash screen stays.
        Toast.makeText(context, response, Toast.LENGTH_SHORT).show();


    }

    /********************
     * Alert box display while app version is depricated
     ******************/

    public void updateAppAlert() {
        // Yes clears the saved user id, broadcasts the logout action and opens the app's store
        // page without finishing this activity; No closes the dialog and finishes the activity.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Your App version is depricated. Please update your app");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {


                    AppUtils.setUserId(SplashActivity.this, "");
                    Intent intent = new Intent();
                    intent.setAction("com.package.ACTION_LOGOUT");
                    sendBroadcast(intent);

                    try {
                        // The market scheme needs an installed store app; without one,
                        // ActivityNotFoundException leads to the same listing opened over https.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dalralix")));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dalralix")));
                    }
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // User cancelled the dialog
                    dialog.cancel();
                    finish();
                }
            });


            builder.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
