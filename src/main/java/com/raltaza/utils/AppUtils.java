/*
 * Wraps one private SharedPreferences file with typed getters and setters for login, shop, outlet,
 * cart and location values, plus helpers for connectivity, text and dates. Each getter falls back
 * to a default shaped for its value. That is "" for ids and names, "{}" for JSON objects, "[]" for
 * the category list, {"cart":[]} for the local cart, 0 for the cart count and false for the
 * location flag. Callers can therefore parse stored JSON even before anything was saved.
 */
package com.raltaza.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Stored app state and small helpers. Every value lives in one SharedPreferences file, which
 * com.dalralix.utils.AppUtils shares by extending this class: login writes through one, the
 * landing reads through the other.
 */
public class AppUtils {

    /**
     * Renaming this file points every accessor at a new, empty file, so stored login, shop and
     * cart values would read as their defaults.
     */
    private static final String PREFS = "shop_prefs";

    /**
     * MODE_PRIVATE keeps the file readable only by this app.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String get(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    private static void set(Context context, String key, String value) {
        // apply returns without waiting for the disk write. A read right after still sees the new
        // value, because the in-memory copy is updated first.
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService may return null, and that case counts as no network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // The network must be connected and not just present, so one that is still connecting
        // gives false.
        return info != null && info.isConnected();
    }

    /** No push service is linked in, so the token stays empty. */
    public static String getFcmRegistrationKey(Context context) {
        return get(context, "fcm_key", "");
    }

    public static String getUserId(Context context) {
        // Returns "" until setUserId stores a value.
        return get(context, "user_id", "");
    }

    public static void setUserId(Context context, String value) {
        set(context, "user_id", value);
    }

    public static String getLoginToken(Context context) {
        return get(context, "login_token", "");
    }

    public static void setLoginToken(Context context, String value) {
        set(context, "login_token", value);
    }

    public static String getUsername(Context context) {
        return get(context, "user_name", "");
    }

    public static void setUsername(Context context, String value) {
        set(context, "user_name", value);
    }

    public static String getUsermobile(Context context) {
        return get(context, "user_mobile", "");
    }

    public static void setUsermobile(Context context, String value) {
        set(context, "user_mobile", value);
    }

    public static String getUseremail(Context context) {
        return get(context, "user_email", "");
    }

    public static void setUseremail(Context context, String value) {
        set(context, "user_email", value);
    }

    public static String getMerchantId(Context context) {
        return get(context, "merchant_id", "");
    }

    public static void setMerchantId(Context context, String value) {
        set(context, "merchant_id", value);
    }

    public static String getMerchantCategoryLevel(Context context) {
        return get(context, "merchant_category_level", "");
    }

    public static void setMerchantCategoryLevel(Context context, String value) {
        set(context, "merchant_category_level", value);
    }

    public static String getMasterData(Context context) {
        return get(context, "master_data", "{}");
    }

    public static void setMasterData(Context context, String value) {
        set(context, "master_data", value);
    }

    public static String getSelectedOutlet(Context context) {
        return get(context, "selected_outlet", "{}");
    }

    public static void setSelectedOutlet(Context context, String value) {
        set(context, "selected_outlet", value);
    }

    public static String getMerchantCustomSettings(Context context) {
        return get(context, "merchant_settings", "{}");
    }

    /**
     * Stores the object's toString, so getMerchantCustomSettings returns text that the caller has
     * to parse again.
     */
    public static void setMerchantCustomSettings(Context context, JSONObject value) {
        set(context, "merchant_settings", value.toString());
    }

    public static String getShopCategory(Context context) {
        return get(context, "shop_category", "[]");
    }

    public static void setShopCategory(Context context, String value) {
        set(context, "shop_category", value);
    }

    public static String getShopname(Context context) {
        return get(context, "shop_name", "");
    }

    public static void setShopname(Context context, String value) {
        set(context, "shop_name", value);
    }

    public static int getCartCount(Context context) {
        // Stored as an int, unlike the string values around it, and 0 before any cart change.
        return prefs(context).getInt("cart_count", 0);
    }

    public static void setCartCount(Context context, int value) {
        prefs(context).edit().putInt("cart_count", value).apply();
    }

    public static String getLocalCartData(Context context) {
        // The default is a cart object holding an empty array, so code that reads the cart key
        // finds a list even on first launch.
        return get(context, "local_cart", "{\"cart\":[]}");
    }

    public static void setLocalCartData(Context context, String value) {
        set(context, "local_cart", value);
    }

    public static String getFranchiseUrl(Context context) {
        return get(context, "franchise_url", "");
    }

    public static void setFranchiseUrl(Context context, String value) {
        set(context, "franchise_url", value);
    }

    public static String getPopUpData(Context context) {
        return get(context, "pop_up_data", "{}");
    }

    public static void setPopUpData(Context context, String value) {
        set(context, "pop_up_data", value);
    }

    public static void setChatInfo(Context context, String value) {
        set(context, "chat_info", value);
    }

    /** Nothing turns the current-location mode on here, so the stored outlet is always used. */
    public static boolean getIsCurrentLocation(Context context) {
        return prefs(context).getBoolean("is_current_location", false);
    }

    public static String getLatitude(Context context) {
        // Kept as text. "" means nothing was stored, so a caller must check before parsing it as a
        // number.
        return get(context, "latitude", "");
    }

    public static String getLongitude(Context context) {
        return get(context, "longitude", "");
    }

    public static String capitalizeFirstLetter(String text) {
        if (text == null || text.isEmpty())
            return text;
        // Only the first character is upper-cased, using the default locale, and the rest stays as
        // it is. For example, "apple pie" becomes "Apple pie", and null or "" are returned as
        // given.
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    public static boolean isEmailValid(String email) {
        // Matches against Android's EMAIL_ADDRESS pattern. email must not be null.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** "2026-12-13 15:04:05" from the server becomes "13 Dec 2026, 03:04 PM"; other text stays. */
    public static String getFormattedDateTime(String dateTime) {
        try {
            // Locale.ENGLISH fixes month names and AM/PM, so the output does not change with the
            // device language. SimpleDateFormat is not thread-safe, which is why each call builds
            // fresh instances.
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH).format(in.parse(dateTime));
        } catch (Exception e) {
            // Any parse failure, including null input, lands here and returns the input unchanged.
            return dateTime;
        }
    }

    /** Hides the soft keyboard of the context's focused view, when the context is an activity. */
    public static void onKeyBoardDown(Context context) {
        if (!(context instanceof Activity))
            return;
        View view = ((Activity) context).getCurrentFocus();
        // Hiding needs the window token of the focused view. With no focused view, or no input
        // service, the call is skipped.
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null && manager != null)
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
