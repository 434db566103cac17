package com.raltaza.activity;

import android.content.Intent;

/**
 * The coupons of the checkout (extras coupondata, ischeckout "1"): Apply returns 511 with the
 * coupon's code as couponcode.
 */
public class AvailableStoreOffersActivity extends AvailableOffersActivity {

    @Override
    public void onItemClickListener(int position, int type) {
        // Type 1 is the Apply button; any other type does nothing here.
        if (type == 1) {
            Intent intent = new Intent();
            intent.putExtra("couponcode", list.get(position).getName());
            // The caller must match result code 511 and read couponcode.
            setResult(511, intent);
            finish();
        }
    }
}
