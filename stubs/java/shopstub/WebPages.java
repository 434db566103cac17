// Part of the stand-in for the shop's backend server (stubs/), used by the tests and the start command.
// WebPages: what the stand-in serves besides JSON: one placeholder PNG (stubs/placeholder.png) for
// every image path, the shop's small HTML pages under url_base_local, and the payment page, which
// only says that no payment gateway is here; it leaves the order unpaid.
package shopstub;

import org.json.JSONObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

final class WebPages {

    /** The page folders of url_base_local that the app links to; the rest of the path names the page. */
    private static final String[] PAGE_FOLDERS = {"aboutus/", "term-condition/", "privacy-policy/", "refund-policy/", "contactus/"};

    private final Store store;
    private byte[] png;

    WebPages(Store store) {
        this.store = store;
    }

    synchronized byte[] placeholderPng() {
        if (png == null) {
            try {
                png = Files.readAllBytes(Store.DIR.resolve("placeholder.png"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return png;
    }

    /** The HTML for a path under url_base_local (without the leading "/"), or null when there is none. */
    String page(String path, String query) {
        if (path.equals("mobilepayment")) {
            return payment(query);
        }
        for (String folder : PAGE_FOLDERS) {
            if (path.startsWith(folder)) {
                JSONObject page = store.object("pages").optJSONObject(path.substring(folder.length()));
                return page == null ? null : html(page.optString("title"), page.optString("text"));
            }
        }
        return null;
    }

    private String payment(String query) {
        String orderCode = "";
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("ordercode=")) {
                orderCode = pair.substring("ordercode=".length());
            }
        }
        return html("Payment", "The payment gateway is not available here. Order " + orderCode
                + " stays unpaid; you can pay on delivery or pick-up.");
    }

    static String html(String title, String text) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head>"
                + "<body><h1>" + escape(title) + "</h1><p>" + escape(text) + "</p></body></html>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
