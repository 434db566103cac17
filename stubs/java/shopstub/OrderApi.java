// Part of the stand-in for the shop's backend server (stubs/), used by the tests and the start command.
// OrderApi: from the cart to the order: mobilecartshops (the shop with items in the cart),
// mobileaddresses (the saved addresses; deleteid removes one), mobile_checkout_data (prices the cart
// at the outlet), checkout (places the order), mobileordershops (orders per shop),
// mobile_return_exchange (the customer's orders, limit/skip) and orderreturn (a return or exchange).
package shopstub;

import static shopstub.ShopServer.fail;
import static shopstub.ShopServer.field;
import static shopstub.ShopServer.ok;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class OrderApi {

    /** An order's status in the seed, in the order the tracking screen shows them; order_status is index + 1. */
    private static final List<String> STATUSES = Arrays.asList("booked", "in_transit", "out_for_delivery", "delivered", "undelivered", "cancelled");
    private static final String[] STATUS_TEXT = {"Booked", "In transit", "Out for delivery", "Delivered", "Undelivered", "Cancelled"};

    private final ShopServer server;
    private final Store store;

    private OrderApi(ShopServer server) {
        this.server = server;
        this.store = server.store();
    }

    static void register(ShopServer s) {
        OrderApi api = new OrderApi(s);
        s.on("mobilecartshops", api::cartShops);
        s.on("mobileaddresses", api::addresses);
        s.on("mobile_checkout_data", api::checkoutData);
        s.on("checkout", api::checkout);
        s.on("mobileordershops", api::orderShops);
        s.on("mobile_return_exchange", api::orders);
        s.on("orderreturn", api::orderReturn);
    }

    // ---- mobilecartshops: customerid, merchantid, outletid ----

    private JSONObject cartShops(Map<String, String> f) throws Exception {
        JSONObject outlet = store.outlet(field(f, "outletid"));
        if (store.customer(field(f, "customerid")) == null || outlet == null
                || store.cartCount(field(f, "customerid"), field(f, "outletid")) == 0) {
            return fail("Your cart is empty");
        }
        return ok("", new JSONArray().put(new JSONObject()
                .put("shop_id", store.merchantId())
                .put("shop_name", outlet.getString("shop_name"))
                .put("cartcount", String.valueOf(store.cartCount(field(f, "customerid"), field(f, "outletid"))))
                .put("shop_logo", store.object("vendorInfo").getString("logo"))));
    }

    // ---- mobileaddresses: customerid, deleteid (optional: the Id of the address to remove) ----

    private JSONObject addresses(Map<String, String> f) throws Exception {
        JSONObject customer = store.customer(field(f, "customerid"));
        if (customer == null) {
            return fail("Please login to see your addresses");
        }
        JSONArray list = customer.getJSONArray("addresses");
        String message = "";
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("Id").equals(field(f, "deleteid"))) {
                list.remove(i);
                message = "Address deleted";
                break;
            }
        }
        return ok(message, list);
    }

    // ---- mobile_checkout_data: merchantid, customerid, pincode, couponcode, paymentmethod,
    //      deliverymethod, deliveryaddressid, orderfrom, addlatitude, addlongitude, outletid ----

    private JSONObject checkoutData(Map<String, String> f) throws Exception {
        String customerId = field(f, "customerid");
        JSONObject outlet = store.outlet(field(f, "outletid"));
        if (store.customer(customerId) == null) {
            return fail("Please login to check out");
        }
        if (outlet == null) {
            return fail("Please choose an outlet first");
        }
        if (store.cartCount(customerId, field(f, "outletid")) == 0) {
            return fail("Your cart is empty");
        }
        Bill bill = new Bill(f);
        JSONObject delivery = store.object("delivery");
        JSONObject checkout = new JSONObject()
                .put("refund-url", server.localRoot() + "refund-policy/" + store.object("vendorInfo").getString("refundpolicy"))
                .put("outlets", outletDistances(f))
                .put("products", bill.products)
                .put("amount-info", bill.amountInfo())
                .put("coupons", coupons())
                .put("delivery-info", new JSONObject()
                        .put("deliverby", delivery.getString("deliverby"))
                        .put("is_delivery_avaialble", outlet.getInt("delivery_available"))
                        .put("delivery_range_km", outlet.getString("delivery_range"))
                        .put("is_delivery_avaialble_on_pincode", bill.inRange ? 1 : 0)
                        .put("deliverinslots", delivery.getInt("deliverinslots"))
                        .put("slots", delivery.getJSONArray("slots")))
                .put("coupon-info", new JSONObject().put("flag", bill.couponFlag).put("discount", money(bill.discount)).put("msg", bill.couponMsg));
        return ok("", new JSONObject().put("checkout", checkout));
    }

    /** The seed's coupons as the coupon list reads them: promo_code, promo_text, promo_desc. */
    private JSONArray coupons() throws Exception {
        JSONArray coupons = store.list("coupons");
        JSONArray list = new JSONArray();
        for (int i = 0; i < coupons.length(); i++) {
            JSONObject coupon = coupons.getJSONObject(i);
            list.put(new JSONObject().put("promo_code", coupon.getString("code")).put("promo_text", coupon.getString("title"))
                    .put("promo_desc", coupon.getString("title") + ". " + coupon.getString("terms")));
        }
        return list;
    }

    /** Every outlet with its distance in km from the address, e.g. "3.2". */
    private JSONArray outletDistances(Map<String, String> f) throws Exception {
        JSONArray outlets = store.list("outlets");
        JSONArray list = new JSONArray();
        for (int i = 0; i < outlets.length(); i++) {
            JSONObject outlet = outlets.getJSONObject(i);
            list.put(new JSONObject().put("id", outlet.getString("outlet_id")).put("shop_name", outlet.getString("shop_name"))
                    .put("distance", String.format(Locale.US, "%.1f", distance(outlet, f))));
        }
        return list;
    }

    private static double distance(JSONObject outlet, Map<String, String> f) {
        try {
            return Store.distanceKm(Double.parseDouble(field(f, "addlatitude")), Double.parseDouble(field(f, "addlongitude")),
                    outlet.getDouble("latitude"), outlet.getDouble("longitude"));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The cart at the outlet priced by the seed's rules: sale prices at the outlet, a coupon, the
     * shop's discount, shipping (delivery only, within the outlet's range; free above an amount;
     * cash on delivery adds a charge) and the customer's wallet.
     */
    private final class Bill {
        final JSONArray products = new JSONArray();
        final JSONArray items = new JSONArray();
        double subtotal, discount, shopDiscount, shipping, wallet, walletBalance;
        int couponFlag;
        String couponMsg = "", coupon = "";
        boolean inRange;

        Bill(Map<String, String> f) throws Exception {
            String outletId = field(f, "outletid");
            JSONObject outlet = store.outlet(outletId);
            for (Map.Entry<String, Integer> line : store.cart(field(f, "customerid"), outletId).entrySet()) {
                JSONObject product = store.productOfModel(line.getKey());
                JSONObject model = store.model(line.getKey());
                String price = store.price(line.getKey(), outletId);
                JSONArray addons = store.cartAddons(field(f, "customerid"), outletId).getOrDefault(line.getKey(), new JSONArray());
                subtotal += (Double.parseDouble(price) + addonsPrice(addons)) * line.getValue();
                JSONObject row = new JSONObject().put("id", line.getKey()).put("quantity", String.valueOf(line.getValue()))
                        .put("product_id", product.getString("id")).put("product_model_id", line.getKey())
                        .put("ispicking", outlet.getString("pickup_available")).put("shiping", outlet.getString("delivery_available"))
                        .put("cod", "1").put("onlinepayment", "1").put("productsaleprice", price)
                        .put("maximumorderqty", model.getString("max_order_qty")).put("stock", model.getString("stock"))
                        .put("name", product.getString("name")).put("model_name", model.getString("variant_value"))
                        .put("model_mrp", model.getString("mrp")).put("image", model.getString("image"))
                        .put("coupon_info", new JSONObject());
                JSONObject item = new JSONObject().put("model_id", line.getKey()).put("quantity", String.valueOf(line.getValue())).put("price", price);
                if (addons.length() > 0) {
                    row.put("addons", addonNames(addons)).put("addonTitle", "Add-ons");
                    item.put("addons", addons);
                }
                products.put(row);
                items.put(item);
            }
            applyCoupon(field(f, "couponcode").isEmpty() ? field(f, "promocode") : field(f, "couponcode"));
            JSONObject rule = store.object("shopDiscount");
            if (subtotal >= rule.getDouble("min_amount")) {
                shopDiscount = Math.round(subtotal * rule.getDouble("percent") / 100);
            }
            JSONObject delivery = store.object("delivery");
            inRange = outlet.getString("delivery_available").equals("1") && distance(outlet, f) <= outlet.getDouble("delivery_range");
            if (field(f, "deliverymethod").equals("1") && inRange) {
                shipping = subtotal - discount >= delivery.getDouble("free_shipping_above") ? 0 : delivery.getDouble("shipping_charge");
                String payment = f.containsKey("paymentmode") ? field(f, "paymentmode") : field(f, "paymentmethod");
                shipping += payment.equals("1") ? delivery.getDouble("cod_charge") : 0;
            }
            walletBalance = Double.parseDouble(store.customer(field(f, "customerid")).optString("wallet", "0"));
            wallet = Math.min(walletBalance, subtotal - discount - shopDiscount + shipping);
        }

        private void applyCoupon(String code) throws Exception {
            if (code.isEmpty()) {
                return;
            }
            JSONObject found = null;
            JSONArray coupons = store.list("coupons");
            for (int i = 0; i < coupons.length(); i++) {
                if (coupons.getJSONObject(i).getString("code").equalsIgnoreCase(code)) {
                    found = coupons.getJSONObject(i);
                }
            }
            if (found == null) {
                couponMsg = "Invalid coupon code";
            } else if (subtotal < found.getDouble("min_amount")) {
                couponMsg = "Add items worth ₹ " + found.getString("min_amount") + " or more to use " + found.getString("code");
            } else {
                double value = found.getDouble("discount_value");
                discount = found.getString("discount_type").equals("percent") ? Math.round(subtotal * value / 100) : value;
                discount = Math.min(discount, found.getDouble("max_discount"));
                couponFlag = 1;
                coupon = found.getString("code");
                couponMsg = "Coupon " + coupon + " applied";
            }
        }

        double payable() {
            return subtotal - discount - shopDiscount + shipping - wallet;
        }

        JSONObject amountInfo() throws Exception {
            return new JSONObject().put("subtotal", money(subtotal)).put("discount", money(discount))
                    .put("shippingcharge", money(shipping)).put("payableamount", money(payable()))
                    .put("isapplicablewallet", walletBalance > 0 ? "1" : "0").put("walletbalance", money(walletBalance))
                    .put("paidfromwallet", money(wallet))
                    .put("islocalmafiyadiscount", shopDiscount > 0 ? "1" : "0")
                    .put("localmafiyadiscounttext", store.object("shopDiscount").getString("text"))
                    .put("localmafiyadiscount", money(shopDiscount))
                    .put("hidefastdeivery", 1);
        }
    }

    /** What the add-ons add to one unit of a line: their prices summed. */
    private static double addonsPrice(JSONArray addons) throws Exception {
        double price = 0;
        for (int i = 0; i < addons.length(); i++) {
            price += addons.getJSONObject(i).getDouble("price");
        }
        return price;
    }

    /** The add-ons' names joined with ", ", e.g. "Extra paneer, Butter naan". */
    private static String addonNames(JSONArray addons) throws Exception {
        String names = "";
        for (int i = 0; i < addons.length(); i++) {
            names += (i == 0 ? "" : ", ") + addons.getJSONObject(i).getString("name");
        }
        return names;
    }

    /** 40.0 → "40", 12.5 → "12.50". */
    static String money(double amount) {
        return amount == Math.rint(amount) ? String.valueOf((long) amount) : String.format(Locale.US, "%.2f", amount);
    }

    // ---- checkout: promocode, billingaddressid, comment, customerid, orderfrom, deliveredby,
    //      deliveryaddressid, deliverymethod, deliveryslot, logintoken, devicetoken, merchantid,
    //      ordertotalamount, paymentmode, shipingcharge, products, addlatitude, addlongitude, outletid ----

    private JSONObject checkout(Map<String, String> f) throws Exception {
        String customerId = field(f, "customerid");
        JSONObject customer = store.customer(customerId);
        if (customer == null || !customerId.equals(store.customerOfToken(field(f, "logintoken")))) {
            return fail("Your session has expired. Please login again.");
        }
        String outletId = field(f, "outletid");
        if (!field(f, "merchantid").equals(store.merchantId()) || store.outlet(outletId) == null) {
            return fail("Please choose an outlet first");
        }
        if (store.cartCount(customerId, outletId) == 0) {
            return fail("Your cart is empty");
        }
        JSONObject address = null;
        JSONArray addresses = customer.getJSONArray("addresses");
        for (int i = 0; i < addresses.length(); i++) {
            if (addresses.getJSONObject(i).getString("Id").equals(field(f, "deliveryaddressid"))) {
                address = Store.copy(addresses.getJSONObject(i));
            }
        }
        if (address == null) {
            return fail("Please choose a delivery address");
        }
        Bill bill = new Bill(f);
        if (!field(f, "promocode").isEmpty() && bill.couponFlag != 1) {
            return fail(bill.couponMsg);
        }
        if (field(f, "deliverymethod").equals("1") && !bill.inRange) {
            return fail("Delivery is not available to this address. Please choose pickup.");
        }
        String code = store.nextOrderCode();
        store.addOrder(new JSONObject().put("order_code", code).put("customer_id", customerId).put("outlet_id", outletId)
                .put("order_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()))
                .put("status", "booked").put("payment_mode", field(f, "paymentmode")).put("paid", "0")
                .put("delivery_method", field(f, "deliverymethod")).put("delivery_slot", field(f, "deliveryslot"))
                .put("address_id", address.getString("Id")).put("address", address).put("comment", field(f, "comment"))
                .put("items", bill.items).put("shipping_charge", money(bill.shipping)).put("discount", money(bill.discount))
                .put("coupon", bill.coupon).put("shop_discount", money(bill.shopDiscount)).put("wallet", money(bill.wallet)));
        customer.put("wallet", money(bill.walletBalance - bill.wallet));
        store.cart(customerId, outletId).clear();
        store.cartAddons(customerId, outletId).clear();
        return ok("Your order has been placed", new JSONObject().put("orderCode", code));
    }

    // ---- mobileordershops: customerid ----

    private JSONObject orderShops(Map<String, String> f) throws Exception {
        int count = store.orders(field(f, "customerid")).size();
        if (count == 0) {
            return fail("You have no orders yet");
        }
        return ok("", new JSONArray().put(new JSONObject().put("shop_id", store.merchantId()).put("shop_name", store.shopName())
                .put("order_count", String.valueOf(count)).put("shop_logo", store.object("vendorInfo").getString("logo"))));
    }

    // ---- mobile_return_exchange: customerid, merchantid, limit, skip ----

    private JSONObject orders(Map<String, String> f) throws Exception {
        List<JSONObject> mine = store.orders(field(f, "customerid"));
        int skip = Integer.parseInt(field(f, "skip"));
        int limit = Integer.parseInt(field(f, "limit"));
        JSONArray page = new JSONArray();
        for (int i = mine.size() - 1 - skip; i >= 0 && page.length() < limit; i--) {
            page.put(orderEntry(mine.get(i)));
        }
        if (!field(f, "merchantid").equals(store.merchantId()) || page.length() == 0) {
            return fail(skip == 0 ? "You have no orders yet" : "No more orders");
        }
        return ok("", page);
    }

    /** An order as the order list, the order detail and the tracking screen read it. */
    private JSONObject orderEntry(JSONObject order) throws Exception {
        int status = STATUSES.indexOf(order.getString("status"));
        JSONArray lines = new JSONArray();
        double total = 0;
        JSONArray items = order.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            JSONObject model = store.model(item.getString("model_id"));
            JSONArray addons = item.optJSONArray("addons");
            total += (item.getDouble("price") + (addons == null ? 0 : addonsPrice(addons))) * item.getDouble("quantity");
            JSONObject line = new JSONObject().put("id", store.productOfModel(item.getString("model_id")).getString("id"))
                    .put("modelid", item.getString("model_id")).put("model_name", store.productOfModel(item.getString("model_id")).getString("name"))
                    .put("variants", model.getString("variant_value")).put("item_quantity", item.getString("quantity"))
                    .put("item_price", item.getString("price")).put("image", model.getString("image"));
            if (addons != null) {
                line.put("addons", addonNames(addons)).put("addonTitle", "Add-ons").put("totalAddonsPrice", money(addonsPrice(addons)));
            }
            lines.put(line);
        }
        double payable = total - order.getDouble("discount") - order.optDouble("shop_discount", 0) - order.optDouble("wallet", 0)
                + order.getDouble("shipping_charge");
        JSONArray requests = order.optJSONArray("requests");
        String statusText = requests == null ? STATUS_TEXT[status]
                : (requests.getJSONObject(requests.length() - 1).getString("isreturnrequest").equals("1") ? "Return requested" : "Exchange requested");
        return new JSONObject().put("id", order.getString("order_code")).put("order_code", order.getString("order_code"))
                .put("order_date", order.getString("order_date")).put("order_status", status + 1)
                .put("payment_mode", order.getInt("payment_mode")).put("order_status_msg", statusText)
                .put("orderproducts", lines).put("order_total_amount", money(total)).put("order_discount", order.getString("discount"))
                .put("localmafiya_discount", order.optString("shop_discount", "0")).put("paidfrom_wallet", order.optString("wallet", "0"))
                .put("shipping_charge", order.getString("shipping_charge")).put("order_payable_amount", money(payable))
                .put("delivery_address", order.has("address") ? order.getJSONObject("address") : savedAddress(order))
                .put("oscancel", status == 5 ? "1" : "0").put("is_booked", status < 5 ? "1" : "0")
                .put("is_in_transit", status >= 1 && status <= 4 ? "1" : "0").put("is_ofd", status >= 2 && status <= 4 ? "1" : "0")
                .put("osdelivered", status == 3 ? "1" : "0").put("is_undelivered", status == 4 ? "1" : "0");
    }

    /** The seed's orders name the address by id only. */
    private JSONObject savedAddress(JSONObject order) throws Exception {
        JSONArray addresses = store.customer(order.getString("customer_id")).getJSONArray("addresses");
        for (int i = 0; i < addresses.length(); i++) {
            if (addresses.getJSONObject(i).getString("Id").equals(order.getString("address_id"))) {
                return addresses.getJSONObject(i);
            }
        }
        return new JSONObject();
    }

    // ---- orderreturn: order_code, reasonforreturn, isopen, address, city, state, pincode, productids,
    //      isreturnrequest, isexchangerequest, and for a return ACNumber, AcHolderName, IFSCCode, BankName ----

    private JSONObject orderReturn(Map<String, String> f) throws Exception {
        JSONObject order = store.order(field(f, "order_code"));
        if (order == null) {
            return fail("Unknown order");
        }
        if (order.getString("status").equals("cancelled")) {
            return fail("This order was cancelled");
        }
        JSONArray requests = order.optJSONArray("requests");
        for (String modelId : field(f, "productids").split(",")) {
            boolean inOrder = false;
            JSONArray items = order.getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                inOrder |= items.getJSONObject(i).getString("model_id").equals(modelId);
            }
            for (int i = 0; requests != null && i < requests.length(); i++) {
                if (Arrays.asList(requests.getJSONObject(i).getString("productids").split(",")).contains(modelId)) {
                    return fail("A return or exchange of this item is already requested");
                }
            }
            if (!inOrder) {
                return fail("This item is not in order " + order.getString("order_code"));
            }
        }
        JSONObject request = new JSONObject();
        for (Map.Entry<String, String> entry : f.entrySet()) {
            request.put(entry.getKey(), entry.getValue().trim());
        }
        order.put("requests", (requests == null ? new JSONArray() : requests).put(request));
        return ok("Your request has been submitted", null);
    }
}
