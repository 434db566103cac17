// Part of the stand-in for the shop's backend server (stubs/), used by the tests and the start command.
// Store: the in-memory shop. The seed (stubs/shop.json) stays as read-only JSON; what changes while
// the stand-in runs (customers, OTPs, carts, favourites, and what the other areas add) lives in maps.
// ShopServer runs every handler while holding this store's lock, so a handler sees a steady state;
// the public methods are synchronized too, for tests that read the state from their own thread.
package shopstub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public final class Store {

    /** The stubs/ folder, relative to the working directory (the project root when the tests run); -Dshopstub.dir overrides it. */
    public static final Path DIR = Paths.get(System.getProperty("shopstub.dir", "stubs"));

    private final JSONObject seed;
    private final Random random = new Random();

    /** Customer id → customer JSON (id, name, phone, email, password, addresses). */
    private final Map<String, JSONObject> customers = new LinkedHashMap<>();
    /** Phone → the last OTP "sent" to it. */
    private final Map<String, String> otps = new HashMap<>();
    /** Customer id → outlet id → model id → quantity. */
    private final Map<String, Map<String, Map<String, Integer>>> carts = new HashMap<>();
    /** Every order, oldest first: the seed's, then those placed while the stand-in runs. */
    private final List<JSONObject> orders = new ArrayList<>();
    /** Customer id → ids of the vendors the customer likes. */
    private final Map<String, Set<String>> favourites = new HashMap<>();

    public Store(JSONObject seed) throws Exception {
        this.seed = seed;
        JSONArray list = seed.getJSONArray("customers");
        for (int i = 0; i < list.length(); i++) {
            JSONObject customer = copy(list.getJSONObject(i));
            customers.put(customer.getString("id"), customer);
        }
        list = seed.getJSONArray("orders");
        for (int i = 0; i < list.length(); i++) {
            orders.add(copy(list.getJSONObject(i)));
        }
    }

    /** A fresh store from stubs/shop.json. */
    public static Store load() throws IOException {
        try {
            byte[] text = Files.readAllBytes(DIR.resolve("shop.json"));
            return new Store(new JSONObject(new String(text, StandardCharsets.UTF_8)));
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("stubs/shop.json does not parse: " + e.getMessage(), e);
        }
    }

    // ---- the seed: read-only; copy() a piece before changing it ----

    /** A top-level seed object, e.g. "shop", "vendorInfo", "contact", "pages", "delivery". */
    public JSONObject object(String key) {
        return seed.optJSONObject(key);
    }

    /** A top-level seed array, e.g. "outlets", "products", "offers", "coupons", "collections". */
    public JSONArray list(String key) {
        return seed.optJSONArray(key);
    }

    /** The element of seed array listKey whose idKey equals id, or null. */
    public JSONObject find(String listKey, String idKey, String id) {
        JSONArray items = list(listKey);
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item.optString(idKey).equals(id)) {
                return item;
            }
        }
        return null;
    }

    public String merchantId() {
        return object("shop").optString("merchantId");
    }

    public String shopName() {
        return object("shop").optString("name");
    }

    public JSONObject outlet(String outletId) {
        return find("outlets", "outlet_id", outletId);
    }

    /** The outlet closest to the given point. */
    public JSONObject nearestOutlet(double lat, double lon) {
        JSONArray outlets = list("outlets");
        JSONObject best = null;
        double bestKm = Double.MAX_VALUE;
        for (int i = 0; i < outlets.length(); i++) {
            JSONObject outlet = outlets.optJSONObject(i);
            double km = distanceKm(lat, lon, outlet.optDouble("latitude"), outlet.optDouble("longitude"));
            if (km < bestKm) {
                bestKm = km;
                best = outlet;
            }
        }
        return best;
    }

    public JSONObject product(String productId) {
        return find("products", "id", productId);
    }

    /** The product that holds the model, or null. */
    public JSONObject productOfModel(String modelId) {
        JSONArray products = list("products");
        for (int i = 0; i < products.length(); i++) {
            if (modelIn(products.optJSONObject(i), modelId) != null) {
                return products.optJSONObject(i);
            }
        }
        return null;
    }

    /** The model (id, variant_value, price, mrp, stock, max_order_qty, image), or null. */
    public JSONObject model(String modelId) {
        JSONObject product = productOfModel(modelId);
        return product == null ? null : modelIn(product, modelId);
    }

    private static JSONObject modelIn(JSONObject product, String modelId) {
        JSONArray models = product.optJSONArray("models");
        for (int i = 0; i < models.length(); i++) {
            if (models.optJSONObject(i).optString("id").equals(modelId)) {
                return models.optJSONObject(i);
            }
        }
        return null;
    }

    /** The model's sale price at the outlet: the outlet's own price where the seed has one. */
    public String price(String modelId, String outletId) {
        JSONObject outletPrices = object("outletPrices").optJSONObject(outletId);
        if (outletPrices != null && outletPrices.has(modelId)) {
            return outletPrices.optString(modelId);
        }
        JSONObject model = model(modelId);
        return model == null ? null : model.optString("price");
    }

    public JSONObject collection(String collectionDetailId) {
        return find("collections", "collectiondetailid", collectionDetailId);
    }

    /** Product ids of a collection ad's productgroupid; empty when unknown. */
    public JSONArray productGroup(String productGroupId) {
        JSONArray ids = object("productGroups").optJSONArray(productGroupId);
        return ids == null ? new JSONArray() : ids;
    }

    // ---- customers and OTPs ----

    public synchronized JSONObject customer(String customerId) {
        return customers.get(customerId);
    }

    public synchronized JSONObject customerByPhone(String phone) {
        for (JSONObject customer : customers.values()) {
            if (customer.optString("phone").equals(phone)) {
                return customer;
            }
        }
        return null;
    }

    /** Makes a 4-digit OTP for the phone, "sends" it by logging it, and keeps it for lastOtp. */
    public synchronized String newOtp(String phone) {
        String otp = String.valueOf(1000 + random.nextInt(9000));
        otps.put(phone, otp);
        ShopServer.log("OTP for " + phone + " is " + otp);
        return otp;
    }

    /** The last OTP sent to the phone, or null: how a test reads the code the user would get. */
    public synchronized String lastOtp(String phone) {
        return otps.get(phone);
    }

    // ---- accounts (AccountApi): OTPs used up, new customers, login tokens ----

    /** Login token → customer id. */
    private final Map<String, String> tokens = new HashMap<>();

    /** An OTP serves once: after a sign-up or a password change it is gone. */
    public synchronized void useOtp(String phone) {
        otps.remove(phone);
    }

    /** Registers a customer with the next free id, no name, e-mail or addresses yet. */
    public synchronized JSONObject addCustomer(String phone, String password) throws Exception {
        int id = 0;
        for (String known : customers.keySet()) {
            id = Math.max(id, Integer.parseInt(known));
        }
        JSONObject customer = new JSONObject().put("id", String.valueOf(id + 1)).put("name", "").put("phone", phone)
                .put("email", "").put("password", password).put("addresses", new JSONArray());
        customers.put(customer.getString("id"), customer);
        return customer;
    }

    /** Issues a login token for the customer. */
    public synchronized String newToken(String customerId) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, customerId);
        return token;
    }

    /** The customer id a login token was issued to, or null. */
    public synchronized String customerOfToken(String token) {
        return tokens.get(token);
    }

    // ---- carts and favourites ----

    /** Number of cart lines (models) the customer has at the outlet; 0 for a guest. */
    public synchronized int cartCount(String customerId, String outletId) {
        Map<String, Map<String, Integer>> byOutlet = carts.get(customerId);
        Map<String, Integer> lines = byOutlet == null ? null : byOutlet.get(outletId);
        return lines == null ? 0 : lines.size();
    }

    /** The customer's cart at the outlet, model id → quantity in the order added; the live map. */
    public synchronized Map<String, Integer> cart(String customerId, String outletId) {
        Map<String, Map<String, Integer>> byOutlet = carts.get(customerId);
        if (byOutlet == null) {
            byOutlet = new HashMap<>();
            carts.put(customerId, byOutlet);
        }
        Map<String, Integer> lines = byOutlet.get(outletId);
        if (lines == null) {
            lines = new LinkedHashMap<>();
            byOutlet.put(outletId, lines);
        }
        return lines;
    }

    public synchronized void addFavourite(String customerId, String vendorId) {
        Set<String> liked = favourites.get(customerId);
        if (liked == null) {
            liked = new LinkedHashSet<>();
            favourites.put(customerId, liked);
        }
        liked.add(vendorId);
    }

    /** Vendor ids the customer likes, in the order they were added. */
    public synchronized Set<String> favourites(String customerId) {
        Set<String> liked = favourites.get(customerId);
        return liked == null ? new LinkedHashSet<String>() : new LinkedHashSet<>(liked);
    }

    // ---- orders ----

    /** The customer's orders, oldest first; each is live JSON that handlers may change. */
    public synchronized List<JSONObject> orders(String customerId) {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject order : orders) {
            if (order.optString("customer_id").equals(customerId)) {
                mine.add(order);
            }
        }
        return mine;
    }

    public synchronized void addOrder(JSONObject order) {
        orders.add(order);
    }

    // ---- orders by code (OrderApi) ----

    /** The order with the code, or null; live JSON. */
    public synchronized JSONObject order(String orderCode) {
        for (JSONObject order : orders) {
            if (order.optString("order_code").equals(orderCode)) {
                return order;
            }
        }
        return null;
    }

    /** The code for a new order: one above the highest number so far, e.g. "DLX1002" after "DLX1001". */
    public synchronized String nextOrderCode() {
        int highest = 1000;
        for (JSONObject order : orders) {
            highest = Math.max(highest, Integer.parseInt(order.optString("order_code").replaceAll("\\D", "")));
        }
        return "DLX" + (highest + 1);
    }

    // ---- reviews (ProductApi): the seed's "reviews", then those posted while the stand-in runs ----

    private List<JSONObject> reviews;

    /** The product's reviews, newest first (product_id, customer_id, name, description, rating, date). */
    public synchronized List<JSONObject> reviews(String productId) {
        List<JSONObject> theirs = new ArrayList<>();
        for (JSONObject review : allReviews()) {
            if (review.optString("product_id").equals(productId)) {
                theirs.add(review);
            }
        }
        return theirs;
    }

    public synchronized void addReview(JSONObject review) {
        allReviews().add(0, review);
    }

    private List<JSONObject> allReviews() {
        if (reviews == null) {
            reviews = new ArrayList<>();
            for (int i = 0; i < list("reviews").length(); i++) {
                reviews.add(copy(list("reviews").optJSONObject(i)));
            }
        }
        return reviews;
    }

    // ---- cart add-ons (CatalogApi, OrderApi): the add-ons chosen with a cart line ----

    /** Customer id + " " + outlet id → model id → the add-ons chosen with it, as the seed's product has them. */
    private final Map<String, Map<String, JSONArray>> cartAddons = new HashMap<>();

    /** The add-ons of the lines of the customer's cart at the outlet, model id → [{id, name, price, image}]; the live map. */
    public synchronized Map<String, JSONArray> cartAddons(String customerId, String outletId) {
        Map<String, JSONArray> lines = cartAddons.get(customerId + " " + outletId);
        if (lines == null) {
            lines = new HashMap<>();
            cartAddons.put(customerId + " " + outletId, lines);
        }
        return lines;
    }

    // ---- helpers ----

    /** A deep copy, so a handler can change a piece of the seed for its reply. */
    public static JSONObject copy(JSONObject json) {
        try {
            return new JSONObject(json.toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static JSONArray copy(JSONArray json) {
        try {
            return new JSONArray(json.toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Great-circle distance in km. */
    public static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
