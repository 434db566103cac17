// Part of the stand-in for the shop's backend server (stubs/), used by the tests and the start command.
// CatalogApi: the catalogue and the cart: mobilecategoryproducts (the products of a category, a product
// group, an offer, those on discount or those matching a search: filtered, sorted and paged),
// mobileaddtocart, mobileupdatecart and mobileremovecart (the customer's cart at the outlet), and
// mobile_view_offers_and_discounts (the shop's offers).
package shopstub;

import static shopstub.ShopServer.fail;
import static shopstub.ShopServer.field;
import static shopstub.ShopServer.ok;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class CatalogApi {

    private final Store store;

    private CatalogApi(ShopServer server) {
        this.store = server.store();
    }

    static void register(ShopServer s) {
        CatalogApi api = new CatalogApi(s);
        s.on("mobilecategoryproducts", api::categoryProducts);
        s.on("mobileaddtocart", api::addToCart);
        s.on("mobileupdatecart", api::updateCart);
        s.on("mobileremovecart", api::removeCart);
        s.on("mobile_view_offers_and_discounts", api::offers);
    }

    // ---- mobilecategoryproducts: merchantid, customerid, outletid, category_id + merchant_category_level
    //      | productgroupid | item_id (an offer) | isdiscount | searchtext; brandsFilter, priceFilter,
    //      discountFilter, offerFilter, availabilityFilter, isVegNonVegFilter; sort "1".."6"; skip, offset ----

    private JSONObject categoryProducts(Map<String, String> f) throws Exception {
        if (!field(f, "merchantid").equals(store.merchantId())) {
            return fail("Unknown shop");
        }
        String outletId = outletId(field(f, "outletid"));
        if (store.outlet(outletId) == null) {
            return fail("This outlet is not available. Please choose another outlet.");
        }
        List<JSONObject> rows = new ArrayList<>();
        for (String productId : named(f)) {
            rows.add(row(store.product(productId), field(f, "customerid"), outletId));
        }
        JSONObject filters = filters(rows);
        List<JSONObject> kept = new ArrayList<>();
        for (JSONObject row : rows) {
            if (keep(row, f)) {
                kept.add(row);
            }
        }
        sort(kept, field(f, "sort"));
        int skip = number(field(f, "skip"), 0);
        int count = number(field(f, "offset"), 32);
        JSONArray page = new JSONArray();
        for (int i = skip; i < kept.size() && i < skip + count; i++) {
            page.put(kept.get(i));
        }
        return ok("", new JSONObject().put("product", page).put("filters", filters));
    }

    /** Ids of the products the request names, in their seed (relevance) order. */
    private List<String> named(Map<String, String> f) throws Exception {
        List<String> ids = new ArrayList<>();
        if (!field(f, "productgroupid").isEmpty()) {
            JSONArray group = store.productGroup(field(f, "productgroupid"));
            for (int i = 0; i < group.length(); i++) {
                ids.add(group.getString(i));
            }
            return ids;
        }
        if (!field(f, "item_id").isEmpty()) {
            JSONObject offer = store.find("offers", "item_id", field(f, "item_id"));
            JSONArray products = offer == null ? new JSONArray() : offer.getJSONArray("products");
            for (int i = 0; i < products.length(); i++) {
                ids.add(products.getString(i));
            }
            return ids;
        }
        Set<String> leaves = leaves(field(f, "category_id"), field(f, "merchant_category_level"));
        String search = field(f, "searchtext").toLowerCase();
        boolean all = field(f, "isdiscount").equals("1") || !search.isEmpty();
        JSONArray products = store.list("products");
        for (int i = 0; i < products.length(); i++) {
            JSONObject product = products.getJSONObject(i);
            if (all ? product.getString("name").toLowerCase().contains(search) : leaves.contains(product.getString("category_id"))) {
                ids.add(product.getString("id"));
            }
        }
        return ids;
    }

    /** The third-level category ids under the category of the given level ("1", "2", else "3"). */
    private Set<String> leaves(String categoryId, String level) throws Exception {
        Set<String> leaves = new LinkedHashSet<>();
        JSONArray top = store.list("Productcategory");
        for (int i = 0; i < top.length(); i++) {
            JSONArray subs = top.getJSONObject(i).getJSONArray("Productsubcategory");
            for (int j = 0; j < subs.length(); j++) {
                JSONArray subSubs = subs.getJSONObject(j).getJSONArray("Productsubsubcategory");
                for (int k = 0; k < subSubs.length(); k++) {
                    String id = level.equals("1") ? top.getJSONObject(i).getString("id")
                            : level.equals("2") ? subs.getJSONObject(j).getString("id") : subSubs.getJSONObject(k).getString("id");
                    if (id.equals(categoryId)) {
                        leaves.add(subSubs.getJSONObject(k).getString("id"));
                    }
                }
            }
        }
        return leaves;
    }

    /**
     * A product row as the product list reads it, priced for the outlet: its model is the first one in
     * the customer's cart, else its first. brand_id, added and sold are kept for filtering and sorting.
     */
    private JSONObject row(JSONObject product, String customerId, String outletId) throws Exception {
        Map<String, Integer> cart = store.cart(customerId, outletId);
        JSONArray models = product.getJSONArray("models");
        JSONObject model = models.getJSONObject(0);
        for (int i = 0; i < models.length(); i++) {
            if (cart.containsKey(models.getJSONObject(i).getString("id"))) {
                model = models.getJSONObject(i);
                break;
            }
        }
        Integer quantity = cart.get(model.getString("id"));
        return new JSONObject()
                .put("id", product.getString("id"))
                .put("name", product.getString("name"))
                .put("image", model.getString("image"))
                .put("modelmrp", model.getString("mrp"))
                .put("productsaleprice", store.price(model.getString("id"), outletId))
                .put("model_id", model.getString("id"))
                .put("iscartadded", quantity == null ? "" : "1")
                .put("cartqty", quantity == null ? "" : String.valueOf(quantity))
                .put("description", product.getString("description"))
                .put("max_order_qty", model.getString("max_order_qty"))
                .put("stock", model.getString("stock"))
                .put("coupon_info", couponInfo(product.getString("id")))
                .put("variant", product.getString("variant"))
                .put("variant_value", model.getString("variant_value"))
                .put("is_veg_nonveg", product.getString("is_veg_nonveg"))
                .put("brand_id", product.getString("brand_id"))
                .put("added", product.getString("added"))
                .put("sold", product.getString("sold"));
    }

    /** The offers that hold the product: [{id, promo_code, promo_text, promo_desc}]. */
    private JSONArray couponInfo(String productId) throws Exception {
        JSONArray offers = store.list("offers");
        JSONArray info = new JSONArray();
        for (int i = 0; i < offers.length(); i++) {
            JSONObject offer = offers.getJSONObject(i);
            if (contains(offer.getJSONArray("products"), productId)) {
                info.put(new JSONObject().put("id", offer.getString("id")).put("promo_code", offer.getString("promo_code"))
                        .put("promo_text", offer.getString("promo_text")).put("promo_desc", offer.getString("promo_desc")));
            }
        }
        return info;
    }

    /** The filter choices of the unfiltered list: its brands, offers, and the seed's price and discount ranges it has. */
    private JSONObject filters(List<JSONObject> rows) throws Exception {
        Set<String> brandIds = new LinkedHashSet<>();
        Set<String> offerIds = new LinkedHashSet<>();
        for (JSONObject row : rows) {
            brandIds.add(row.getString("brand_id"));
            JSONArray info = row.getJSONArray("coupon_info");
            for (int i = 0; i < info.length(); i++) {
                offerIds.add(info.getJSONObject(i).getString("id"));
            }
        }
        JSONArray brands = new JSONArray();
        JSONArray seedBrands = store.list("brands");
        for (int i = 0; i < seedBrands.length(); i++) {
            if (brandIds.contains(seedBrands.getJSONObject(i).getString("id"))) {
                brands.put(seedBrands.getJSONObject(i));
            }
        }
        JSONArray offers = new JSONArray();
        for (String id : offerIds) {
            offers.put(new JSONObject().put("id", id).put("name", store.find("offers", "id", id).getString("promo_text")));
        }
        return new JSONObject().put("brandFilters", brands).put("priceFilters", ranges("priceFilters", rows, false))
                .put("discountFilters", ranges("discountFilters", rows, true)).put("offerFilters", offers);
    }

    /** The seed's price or discount ranges that hold at least one of the rows. */
    private JSONArray ranges(String key, List<JSONObject> rows, boolean discount) throws Exception {
        JSONArray ranges = new JSONArray();
        JSONArray seed = store.list(key);
        for (int i = 0; i < seed.length(); i++) {
            JSONObject range = seed.getJSONObject(i);
            for (JSONObject row : rows) {
                if (inRanges(range.getString("start") + "-" + range.getString("end"), discount ? discount(row) : row.getDouble("productsaleprice"))) {
                    ranges.put(range);
                    break;
                }
            }
        }
        return ranges;
    }

    private boolean keep(JSONObject row, Map<String, String> f) throws Exception {
        boolean offered = field(f, "offerFilter").isEmpty();
        JSONArray info = row.getJSONArray("coupon_info");
        for (int i = 0; i < info.length(); i++) {
            offered |= among(field(f, "offerFilter"), info.getJSONObject(i).getString("id"));
        }
        return offered
                && (field(f, "brandsFilter").isEmpty() || among(field(f, "brandsFilter"), row.getString("brand_id")))
                && inRanges(field(f, "priceFilter"), row.getInt("productsaleprice"))
                && inRanges(field(f, "discountFilter"), discount(row))
                && (!field(f, "availabilityFilter").equals("1") || row.getInt("stock") > 0 && row.getInt("max_order_qty") > 0)
                && (field(f, "isVegNonVegFilter").isEmpty() || field(f, "isVegNonVegFilter").equals(row.getString("is_veg_nonveg")))
                && (!field(f, "isdiscount").equals("1") || discount(row) > 0);
    }

    private static boolean among(String commaList, String id) {
        return Arrays.asList(commaList.split(",")).contains(id);
    }

    /** "" holds every value; else "a-b,c-d": a value within any range, ends included. */
    private static boolean inRanges(String ranges, double value) {
        if (ranges.isEmpty()) {
            return true;
        }
        for (String range : ranges.split(",")) {
            String[] ends = range.split("-");
            if (Double.parseDouble(ends[0]) <= value && value <= Double.parseDouble(ends[1])) {
                return true;
            }
        }
        return false;
    }

    /** Percent off the MRP. */
    private static double discount(JSONObject row) throws Exception {
        double mrp = row.getDouble("modelmrp");
        return mrp <= 0 ? 0 : (mrp - row.getDouble("productsaleprice")) * 100 / mrp;
    }

    /** 1 relevance (as named), 2 price low to high, 3 high to low, 4 discount, 5 newest first, 6 best selling. */
    private static void sort(List<JSONObject> rows, String sort) {
        Comparator<JSONObject> order;
        switch (sort) {
            case "2":
                order = Comparator.comparingDouble(row -> row.optDouble("productsaleprice"));
                break;
            case "3":
                order = Comparator.comparingDouble(row -> -row.optDouble("productsaleprice"));
                break;
            case "4":
                order = Comparator.comparingDouble(row -> -discountOf(row));
                break;
            case "5":
                order = Comparator.comparing((JSONObject row) -> row.optString("added")).reversed();
                break;
            case "6":
                order = Comparator.comparingInt(row -> -row.optInt("sold"));
                break;
            default:
                return;
        }
        Collections.sort(rows, order);
    }

    private static double discountOf(JSONObject row) {
        try {
            return discount(row);
        } catch (Exception e) {
            return 0;
        }
    }

    // ---- mobileaddtocart: productmodelid, merchantid, customerid, quantity, outletid, addons ----

    private JSONObject addToCart(Map<String, String> f) throws Exception {
        String refused = refused(f);
        if (refused != null) {
            return fail(refused);
        }
        Map<String, Integer> cart = store.cart(field(f, "customerid"), outletId(field(f, "outletid")));
        String modelId = field(f, "productmodelid");
        Integer had = cart.get(modelId);
        int quantity = (had == null ? 0 : had) + number(field(f, "quantity"), 0);
        String limit = limit(modelId, quantity);
        if (limit != null) {
            return fail(limit);
        }
        cart.put(modelId, quantity);
        store.cartAddons(field(f, "customerid"), outletId(field(f, "outletid"))).put(modelId, chosenAddons(modelId, field(f, "addons")));
        return ok("Product added to your cart", lines(cart));
    }

    // ---- mobileupdatecart: customerid, merchantid, productmodelid, quantity, outletid ----

    private JSONObject updateCart(Map<String, String> f) throws Exception {
        String refused = refused(f);
        if (refused != null) {
            return fail(refused);
        }
        Map<String, Integer> cart = store.cart(field(f, "customerid"), outletId(field(f, "outletid")));
        String modelId = field(f, "productmodelid");
        if (!cart.containsKey(modelId)) {
            return fail("This product is not in your cart");
        }
        int quantity = number(field(f, "quantity"), 0);
        String limit = limit(modelId, quantity);
        if (limit != null) {
            return fail(limit);
        }
        cart.put(modelId, quantity);
        return ok("Cart updated", lines(cart));
    }

    // ---- mobileremovecart: customerid, merchantid, productidmodelid, outletid ----

    private JSONObject removeCart(Map<String, String> f) throws Exception {
        String refused = refused(f);
        if (refused != null) {
            return fail(refused);
        }
        Map<String, Integer> cart = store.cart(field(f, "customerid"), outletId(field(f, "outletid")));
        if (cart.remove(field(f, "productidmodelid")) == null) {
            return fail("This product is not in your cart");
        }
        store.cartAddons(field(f, "customerid"), outletId(field(f, "outletid"))).remove(field(f, "productidmodelid"));
        return ok("Product removed from your cart", lines(cart));
    }

    /** The add-ons of the model's product whose ids are in the list, e.g. "3,5"; none for "". */
    private JSONArray chosenAddons(String modelId, String ids) throws Exception {
        JSONArray addons = store.productOfModel(modelId).getJSONArray("addons");
        JSONArray chosen = new JSONArray();
        for (int i = 0; i < addons.length(); i++) {
            if (among(ids, addons.getJSONObject(i).getString("id"))) {
                chosen.put(addons.getJSONObject(i));
            }
        }
        return chosen;
    }

    /** Why a cart request can't be taken, or null. */
    private String refused(Map<String, String> f) {
        if (store.customer(field(f, "customerid")) == null) {
            return "Please login to use your cart";
        }
        if (!field(f, "merchantid").equals(store.merchantId())) {
            return "Unknown shop";
        }
        if (store.outlet(outletId(field(f, "outletid"))) == null) {
            return "This outlet is not available. Please choose another outlet.";
        }
        return null;
    }

    /** Why the model can't be had in this quantity, or null. */
    private String limit(String modelId, int quantity) {
        JSONObject model = store.model(modelId);
        if (model == null) {
            return "This product is not available";
        }
        int most = Math.min(model.optInt("stock"), model.optInt("max_order_qty"));
        if (most < 1) {
            return "This product is out of stock";
        }
        if (quantity < 1 || quantity > most) {
            return "Stock is over: you can order 1 to " + most + " of this product";
        }
        return null;
    }

    /** The cart's lines: [{product_model_id, quantity}]; the app counts them for its badge. */
    private static JSONArray lines(Map<String, Integer> cart) throws Exception {
        JSONArray lines = new JSONArray();
        for (Map.Entry<String, Integer> line : cart.entrySet()) {
            lines.put(new JSONObject().put("product_model_id", line.getKey()).put("quantity", String.valueOf(line.getValue())));
        }
        return lines;
    }

    // ---- mobile_view_offers_and_discounts: merchantid, customerid, outletid ----

    private JSONObject offers(Map<String, String> f) throws Exception {
        if (!field(f, "merchantid").equals(store.merchantId())) {
            return fail("Unknown shop");
        }
        return ok("", new JSONObject().put("offers", store.list("offers")));
    }

    // ---- helpers ----

    /** "" means the shop's first outlet, as on the landing. */
    private String outletId(String outletId) {
        return outletId.isEmpty() ? store.list("outlets").optJSONObject(0).optString("outlet_id") : outletId;
    }

    private static boolean contains(JSONArray ids, String id) {
        for (int i = 0; i < ids.length(); i++) {
            if (ids.optString(i).equals(id)) {
                return true;
            }
        }
        return false;
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
