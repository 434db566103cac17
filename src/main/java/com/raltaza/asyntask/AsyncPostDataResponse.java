package com.raltaza.asyntask;

import android.app.ProgressDialog;
import android.content.Context;

import com.raltaza.listener.ListenerPostData;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * The same post request as AsyncPostDataResponseNoProgress, with a progress dialog over the screen
 * until the reply comes. A request that fails is reported to onPostRequestFailed, since the dialog
 * has to go then too.
 */
public class AsyncPostDataResponse extends AsyncPostDataResponseNoProgress {

    ProgressDialog progressDialog;

    public AsyncPostDataResponse(Context context, int method, List<NameValuePair> data, String url) {
        super(context, method, data, url);
        // The dialog opens as the request is built, so this must run on the main thread with an
        // activity context.
        progressDialog = ProgressDialog.show(context, "", "Please wait...");
        // The caller's listener is read before the field is replaced. Reading the field inside the
        // wrapper instead would reach the wrapper itself.
        final ListenerPostData caller = listener;
        // The reply is delivered later on the main thread, so it reaches this wrapper.
        listener = new ListenerPostData() {
            @Override
            public void onPostRequestSucess(int requestCode, String response) {
                dismiss();
                caller.onPostRequestSucess(requestCode, response);
            }

            @Override
            public void onPostRequestFailed(int requestCode, String message) {
                dismiss();
                caller.onPostRequestFailed(requestCode, message);
            }
        };
    }

    private void dismiss() {
        // Both outcomes come through here, and the check makes a second dismiss harmless.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
