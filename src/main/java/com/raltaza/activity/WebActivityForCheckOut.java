package com.raltaza.activity;

/**
 * A web page opened from the checkout (its return policy): the same screen as WebActivity, extras
 * title and url.
 */
public class WebActivityForCheckOut extends WebActivity {
}
