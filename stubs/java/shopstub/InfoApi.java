// Part of the stand-in for the shop's backend server (stubs/), used by the tests and the start command.
// InfoApi: the drawer's information requests: appnotification (the customer's notifications, made
// from the customer's orders), contactus (the asked outlet's address and the other outlets) and
// vendorlikelist (the customer's favourite shops, which vendorlike adds to).
package shopstub;

import static shopstub.ShopServer.fail;
import static shopstub.ShopServer.field;
import static shopstub.ShopServer.ok;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class InfoApi {

    private final Store store;

    private InfoApi(ShopServer server) {
        this.store = server.store();
    }

    static void register(ShopServer s) {
        InfoApi api = new InfoApi(s);
        s.on("appnotification", api::notifications);
        s.on("contactus", api::contactUs);
        s.on("vendorlikelist", api::favouriteShops);
    }

    // ---- appnotification: customer_id, vendordid, limit, skip ----

    private JSONObject notifications(Map<String, String> f) throws Exception {
        String customerId = field(f, "customer_id");
        if (store.customer(customerId) == null) {
            return fail("Please login to see your notifications");
        }
        if (!field(f, "vendordid").equals(store.merchantId())) {
            return fail("Unknown shop");
        }
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject order : store.orders(customerId)) {
            all.addAll(notificationsOf(order));
        }
        // Newest first; the sort is stable, so of two at the same time the later-made one leads.
        Collections.reverse(all);
        Collections.sort(all, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return b.optString("time").compareTo(a.optString("time"));
            }
        });
        int skip = number(field(f, "skip"), 0);
        int limit = number(field(f, "limit"), 50);
        JSONArray page = new JSONArray();
        for (int i = skip; i < all.size() && i < skip + limit; i++) {
            page.put(all.get(i));
        }
        if (page.length() == 0) {
            return fail(skip == 0 ? "You have no notifications yet" : "No more notifications");
        }
        return ok("", page);
    }

    /** One notification for placing the order, and one for its status once that has moved on from "booked". */
    private List<JSONObject> notificationsOf(JSONObject order) throws Exception {
        String code = order.getString("order_code");
        JSONObject outlet = store.outlet(order.optString("outlet_id"));
        String shopName = outlet == null ? store.shopName() : outlet.getString("shop_name");
        String amount = payable(order);
        List<JSONObject> list = new ArrayList<>();
        list.add(notification(code + "-1", "Your order " + code + " has been placed", code, shopName,
                order.getString("order_date"), amount));
        String status = order.optString("status");
        if (!status.isEmpty() && !status.equals("booked")) {
            list.add(notification(code + "-2", "Your order " + code + " is " + status.replace('_', ' '), code, shopName,
                    order.getString("order_date"), amount));
        }
        return list;
    }

    private static JSONObject notification(String id, String text, String code, String shopName, String time,
            String amount) throws Exception {
        return new JSONObject().put("notification_id", id).put("image", "").put("text", text)
                .put("order_code", code).put("shop_name", shopName).put("time", time)
                .put("order_payable_amount", amount);
    }

    /** The lines' price times quantity, plus shipping, less the discounts and what the wallet paid. */
    private static String payable(JSONObject order) throws Exception {
        BigDecimal total = new BigDecimal(order.optString("shipping_charge", "0"))
                .subtract(new BigDecimal(order.optString("discount", "0")))
                .subtract(new BigDecimal(order.optString("shop_discount", "0")))
                .subtract(new BigDecimal(order.optString("wallet", "0")));
        JSONArray items = order.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            total = total.add(new BigDecimal(item.getString("price")).multiply(new BigDecimal(item.getString("quantity"))));
        }
        return total.stripTrailingZeros().toPlainString();
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    // ---- contactus: vendordid, outletid ----

    /**
     * The asked outlet's address and contact (the head office's when outletid is empty), and the
     * other outlets as its branches.
     */
    private JSONObject contactUs(Map<String, String> f) throws Exception {
        if (!field(f, "vendordid").equals(store.merchantId())) {
            return fail("Unknown shop");
        }
        JSONObject contact = store.object("contact");
        JSONObject main = Store.copy(contact.getJSONObject("vendorAdd"))
                .put("phone", contact.getString("phone"))
                .put("latitude", contact.getString("latitude"))
                .put("longitude", contact.getString("longitude"));
        JSONArray others = new JSONArray();
        JSONArray outlets = store.list("outlets");
        for (int i = 0; i < outlets.length(); i++) {
            JSONObject outlet = outlets.getJSONObject(i);
            JSONObject place = new JSONObject()
                    .put("address", outlet.getString("address"))
                    .put("cityname", outlet.getString("city_name"))
                    .put("statename", outlet.getString("statename"))
                    .put("pincode", outlet.getString("pincode"))
                    .put("phone", outlet.getString("phone"))
                    .put("latitude", outlet.getString("latitude"))
                    .put("longitude", outlet.getString("longitude"));
            if (outlet.getString("outlet_id").equals(field(f, "outletid"))) {
                main = place;
            } else {
                others.put(place);
            }
        }
        JSONObject merchant = new JSONObject()
                .put("latitude", main.getString("latitude"))
                .put("longitude", main.getString("longitude"))
                .put("phone", main.getString("phone"))
                .put("email", contact.getString("email"));
        JSONObject data = new JSONObject()
                .put("vendorAdd", main)
                .put("vendorinfo", new JSONArray().put(new JSONObject().put("shopname", store.shopName()).put("merchantid", merchant)))
                .put("vendorOtherAdd", others);
        return ok("", data);
    }

    // ---- vendorlikelist: customerid ----

    private JSONObject favouriteShops(Map<String, String> f) throws Exception {
        String customerId = field(f, "customerid");
        if (store.customer(customerId) == null) {
            return fail("Please login to see your favourite shops");
        }
        JSONArray shops = new JSONArray();
        for (String vendorId : store.favourites(customerId)) {
            if (vendorId.equals(store.merchantId())) {
                shops.put(new JSONObject().put("id", vendorId).put("shopname", store.shopName())
                        .put("backgroundimage", store.object("vendorInfo").getString("logo")));
            }
        }
        if (shops.length() == 0) {
            return fail("You have no favourite shops yet");
        }
        return ok("", shops);
    }
}
