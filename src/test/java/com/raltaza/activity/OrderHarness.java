package com.raltaza.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalralix.ShopHarness;
import com.raltaza.R;
import com.raltaza.utils.AppUtils;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

/** The seed customer logged in at an outlet, a cart filled through the stand-in, and row lookups. */
abstract class OrderHarness extends ShopHarness {

    /** Chooses the outlet as the location screen stores it, and logs the seed customer in on the login screen. */
    void loginAt(String outletId) throws Exception {
        // The outlet is stored as its JSON text.
        AppUtils.setSelectedOutlet(context, server.store().outlet(outletId).toString());
        // Merchant id "21" is the seed shop's.
        AppUtils.setMerchantId(context, "21");
        logIn(new Intent());
    }

    /** Puts model id, quantity pairs into the customer's cart at the outlet. */
    void cart(String outletId, Object... modelQuantity) {
        // Arguments alternate a String model id and an Integer quantity. An odd count throws
        // ArrayIndexOutOfBoundsException, and a wrong type throws ClassCastException.
        for (int i = 0; i < modelQuantity.length; i += 2) {
            server.store().cart("7", outletId).put((String) modelQuantity[i], (Integer) modelQuantity[i + 1]);
        }
    }

    /** What the cart screen hands to the checkout for a saved address. */
    Intent checkoutIntent(String addressId) throws Exception {
        // Address ids are 1-based positions in the addresses array: id "2" reads index 1.
        JSONObject address = server.store().customer("7").getJSONArray("addresses").getJSONObject(Integer.parseInt(addressId) - 1);
        return new Intent().putExtra("add_data", address.toString()).putExtra("pincode", address.getString("zipcode"))
                .putExtra("latitude", address.getString("latitude")).putExtra("longitude", address.getString("longitude"));
    }

    static int rows(RecyclerView list) {
        // No adapter yet counts as zero rows, so waitFor can poll before the first load.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    static View row(RecyclerView list, int position) {
        // Idle first so pending layout runs. A position not laid out gives a null holder and a
        // NullPointerException.
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static Dialog dialog() {
        // The latest dialog shown, or null before any.
        return ShadowDialog.getLatestDialog();
    }
}
