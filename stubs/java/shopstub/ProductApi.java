// Part of the stand-in for the shop's backend server (stubs/), used by the tests and the start command.
// ProductApi: a home collection's tiles (mobileviewallproducts), one product with its models, images,
// add-ons, features, reviews and the customer's cart (mobileproductdetail), and a product's reviews,
// listed and posted (productreview).
package shopstub;

import static shopstub.ShopServer.fail;
import static shopstub.ShopServer.field;
import static shopstub.ShopServer.ok;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

final class ProductApi {

    private final Store store;

    private ProductApi(ShopServer server) {
        this.store = server.store();
    }

    static void register(ShopServer s) {
        ProductApi api = new ProductApi(s);
        s.on("mobileviewallproducts", api::viewAll);
        s.on("mobileproductdetail", api::productDetail);
        s.on("productreview", api::productReview);
    }

    // ---- mobileviewallproducts: collectiondetailid, outletid ----

    /** An ad collection's ads; for a "normal" collection one tile per product, naming the collection's product group. */
    private JSONObject viewAll(Map<String, String> f) throws Exception {
        JSONObject collection = store.collection(field(f, "collectiondetailid"));
        if (collection == null) {
            return fail("This collection is not available");
        }
        JSONArray ads = new JSONArray();
        if (collection.getString("type").equalsIgnoreCase("normal")) {
            Set<String> products = new LinkedHashSet<>();
            JSONArray models = collection.getJSONArray("models");
            for (int i = 0; i < models.length(); i++) {
                JSONObject product = store.productOfModel(models.getString(i));
                if (products.add(product.getString("id"))) {
                    ads.put(tile(collection, product.getString("id"), product.getJSONArray("images").getString(0),
                            product.getString("name"), "\u20B9 " + store.price(models.getString(i), outletId(f)),
                            collection.getString("productgroupid")).put("colproductid", product.getString("id")));
                }
            }
        } else {
            JSONArray seed = collection.getJSONArray("ads");
            for (int i = 0; i < seed.length(); i++) {
                JSONObject ad = seed.getJSONObject(i);
                ads.put(tile(collection, ad.getString("id"), ad.getString("image"), ad.getString("adname"),
                        ad.getString("adoffer"), ad.getString("productgroupid")));
            }
        }
        return ok("", new JSONObject().put("imagepath", collection.getString("imagepath")).put("ads", ads));
    }

    private static JSONObject tile(JSONObject collection, String id, String image, String name, String offer,
                                   String productGroupId) throws Exception {
        return new JSONObject().put("id", id).put("image", image).put("adname", name).put("adoffer", offer)
                .put("colid", collection.getString("collectiondetailid"))
                .put("collectiondetailid", collection.getString("collectiondetailid"))
                .put("collectionmasterid", collection.getString("collectionmasterid"))
                .put("colproductid", "").put("productgroupid", productGroupId);
    }

    // ---- mobileproductdetail: productid, model_id, customerid, merchantid, outletid ----

    /**
     * The product priced for the outlet. model_id names the model to show: the asked one when it is
     * the product's, else the one in the customer's cart, else the first.
     */
    private JSONObject productDetail(Map<String, String> f) throws Exception {
        JSONObject product = store.product(field(f, "productid"));
        if (product == null) {
            return fail("This product is not available");
        }
        String outletId = outletId(f);
        Map<String, Integer> cart = store.cart(field(f, "customerid"), outletId);
        JSONArray models = new JSONArray();
        String shown = null;
        for (int i = 0; i < product.getJSONArray("models").length(); i++) {
            JSONObject model = product.getJSONArray("models").getJSONObject(i);
            String id = model.getString("id");
            Integer quantity = cart.get(id);
            models.put(new JSONObject().put("model_id", id).put("variant_value", model.getString("variant_value"))
                    .put("image", model.getString("image")).put("productsaleprice", store.price(id, outletId))
                    .put("modelmrp", model.getString("mrp")).put("stock", model.getString("stock"))
                    .put("max_order_qty", model.getString("max_order_qty"))
                    .put("cartqty", String.valueOf(quantity == null ? 0 : quantity)));
            if (id.equals(field(f, "model_id")) || (quantity != null && shown == null)) {
                shown = id;
            }
        }
        JSONArray images = new JSONArray();
        for (int i = 0; i < product.getJSONArray("images").length(); i++) {
            images.put(new JSONObject().put("image", product.getJSONArray("images").getString(i)));
        }
        JSONArray features = new JSONArray();
        for (int i = 0; i < product.getJSONArray("features").length(); i++) {
            features.put(new JSONObject().put("feature_title", product.getJSONArray("features").getString(i)));
        }
        JSONArray reviews = new JSONArray();
        for (JSONObject review : store.reviews(product.getString("id"))) {
            reviews.put(new JSONObject().put("Rating", review.getString("rating"))
                    .put("Description", review.getString("description")).put("Name", review.getString("name")));
        }
        JSONObject data = new JSONObject().put("id", product.getString("id")).put("name", product.getString("name"))
                .put("description", product.getString("description")).put("variant", product.getString("variant"))
                .put("model_id", shown == null ? models.getJSONObject(0).getString("model_id") : shown)
                .put("models", models).put("images", images).put("addons", product.getJSONArray("addons"))
                .put("features", features).put("reviews", reviews);
        return ok("", data);
    }

    // ---- productreview: productid, userid (the shop), customer_id, name, desc, rating ----

    /** Lists the product's reviews, or posts one first when name, desc or rating is sent. */
    private JSONObject productReview(Map<String, String> f) throws Exception {
        String productId = field(f, "productid");
        if (store.product(productId) == null) {
            return fail("This product is not available");
        }
        String customerId = field(f, "customer_id");
        boolean canReview = delivered(customerId, productId);
        String message = "";
        if (!(field(f, "name") + field(f, "desc") + field(f, "rating")).isEmpty()) {
            if (store.customer(customerId) == null) {
                return fail("Please login to review this product");
            }
            if (!canReview) {
                return fail("You can review this product after it is delivered to you.");
            }
            double rating;
            try {
                rating = Double.parseDouble(field(f, "rating"));
            } catch (NumberFormatException e) {
                rating = 0;
            }
            if (rating < 1 || rating > 5 || field(f, "name").isEmpty() || field(f, "desc").isEmpty()) {
                return fail("Please give a rating from 1 to 5, a review and your name");
            }
            store.addReview(new JSONObject().put("product_id", productId).put("customer_id", customerId)
                    .put("name", field(f, "name")).put("description", field(f, "desc"))
                    .put("rating", String.valueOf(rating)).put("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
            message = "Thank you for your review";
        }
        JSONArray reviews = new JSONArray();
        for (JSONObject review : store.reviews(productId)) {
            reviews.put(new JSONObject().put("rating", review.getString("rating")).put("name", review.getString("name"))
                    .put("description", review.getString("description")).put("date", review.getString("date")));
        }
        return ok(message, new JSONObject().put("can-review", canReview ? 1 : 0).put("reviews", reviews));
    }

    /** Whether the customer has a delivered order holding a model of the product. */
    private boolean delivered(String customerId, String productId) throws Exception {
        for (JSONObject order : store.orders(customerId)) {
            JSONArray items = order.getJSONArray("items");
            for (int i = 0; order.getString("status").equals("delivered") && i < items.length(); i++) {
                JSONObject product = store.productOfModel(items.getJSONObject(i).getString("model_id"));
                if (product != null && product.getString("id").equals(productId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The outletid sent; "" means the shop's first outlet. */
    private String outletId(Map<String, String> f) {
        String outletId = field(f, "outletid");
        return outletId.isEmpty() ? store.list("outlets").optJSONObject(0).optString("outlet_id") : outletId;
    }
}
