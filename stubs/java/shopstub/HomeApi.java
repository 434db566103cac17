// Part of the stand-in for the shop's backend server (stubs/), used by the tests and the start command.
// HomeApi: the start-up and landing requests: mobileshopfiltertree (the master data the splash
// screen loads), mobilevendorhome (one outlet's landing page) and vendorlike (a favourite shop).
package shopstub;

import static shopstub.ShopServer.fail;
import static shopstub.ShopServer.field;
import static shopstub.ShopServer.ok;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

final class HomeApi {

    private final ShopServer server;
    private final Store store;

    private HomeApi(ShopServer server) {
        this.server = server;
        this.store = server.store();
    }

    static void register(ShopServer s) {
        HomeApi api = new HomeApi(s);
        s.on("mobileshopfiltertree", api::filterTree);
        s.on("mobilevendorhome", api::vendorHome);
        s.on("vendorlike", api::vendorLike);
    }

    // ---- mobileshopfiltertree: vendorid, versioncode, devicetoken, device_type, app_type ----

    private JSONObject filterTree(Map<String, String> f) throws Exception {
        if (!field(f, "vendorid").equals(store.merchantId())) {
            return fail("Unknown shop");
        }
        if (versionCode(f) < store.object("shop").optInt("minVersionCode")) {
            return fail("This version of the app is no longer supported. Please update your app.");
        }
        JSONObject data = new JSONObject()
                .put("merchantCategoryLevel", store.object("shop").getString("merchantCategoryLevel"))
                .put("outletFilterTree", store.list("outlets"))
                .put("merchantSliders", store.list("merchantSliders"))
                .put("vendorInfo", store.object("vendorInfo"))
                .put("recentAddress", new JSONObject().put("pickUpAddress", store.list("pickUpAddresses")));
        return ok("", data);
    }

    private static int versionCode(Map<String, String> f) {
        try {
            return Integer.parseInt(field(f, "versioncode"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- mobilevendorhome: vendordid, customerid, outletid | nearlat + nearlong, isCurrentLocation ----

    private JSONObject vendorHome(Map<String, String> f) throws Exception {
        if (!field(f, "vendordid").equals(store.merchantId())) {
            return fail("Unknown shop");
        }
        JSONObject outlet = chosenOutlet(f);
        if (outlet == null) {
            return fail("This outlet is not available. Please choose another outlet.");
        }
        String outletId = outlet.getString("outlet_id");
        JSONObject data = new JSONObject()
                .put("vendorinfo", new JSONArray().put(vendorInfo(outlet)))
                .put("url", server.localRoot() + "aboutus/" + store.object("shop").getString("franchisePage"))
                .put("onsiteoffer", store.object("onsiteoffer"))
                .put("chat", new JSONArray())
                .put("cart", String.valueOf(store.cartCount(field(f, "customerid"), outletId)))
                .put("Productcategory", store.list("Productcategory"))
                .put("merchantSliders", store.list("merchantSliders"))
                .put("homesections", homeSections(outletId));
        return ok("", data);
    }

    /**
     * The outlet the app asks for: the nearest one in current-location mode, else outletid ("" means
     * the shop's first outlet). Null for an unknown outlet or an unreadable location.
     */
    private JSONObject chosenOutlet(Map<String, String> f) {
        if (field(f, "isCurrentLocation").equals("1")) {
            try {
                return store.nearestOutlet(Double.parseDouble(field(f, "nearlat")), Double.parseDouble(field(f, "nearlong")));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        String outletId = field(f, "outletid");
        return outletId.isEmpty() ? store.list("outlets").optJSONObject(0) : store.outlet(outletId);
    }

    /** vendorinfo[0]: the shop's settings and page names, plus merchantid describing the outlet. */
    private JSONObject vendorInfo(JSONObject outlet) throws Exception {
        JSONObject contact = store.object("contact");
        JSONObject merchant = new JSONObject()
                .put("Id", outlet.getString("outlet_id"))
                .put("shop_name", outlet.getString("shop_name"))
                .put("latitude", outlet.getString("latitude"))
                .put("longitude", outlet.getString("longitude"))
                .put("phone", outlet.getString("phone"))
                .put("email", contact.getString("email"));
        return Store.copy(store.object("vendorInfo")).put("merchantid", merchant);
    }

    /** The landing's sections: each seed homeSection filled from its collection. */
    private JSONArray homeSections(String outletId) throws Exception {
        JSONArray seed = store.list("homeSections");
        JSONArray sections = new JSONArray();
        for (int i = 0; i < seed.length(); i++) {
            JSONObject collection = store.collection(seed.getJSONObject(i).getString("collectiondetailid"));
            sections.put(new JSONObject()
                    .put("type", collection.getString("type"))
                    .put("viewtype", seed.getJSONObject(i).getInt("viewtype"))
                    .put("categoryName", collection.getString("name"))
                    .put("collectiondetailid", collection.getString("collectiondetailid"))
                    .put("imagepath", collection.getString("imagepath"))
                    .put("colitems", sectionItems(collection, outletId)));
        }
        return sections;
    }

    /** Product tiles for a "normal" collection, ad tiles for the others. */
    private JSONArray sectionItems(JSONObject collection, String outletId) throws Exception {
        JSONArray items = new JSONArray();
        if (collection.getString("type").equalsIgnoreCase("normal")) {
            JSONArray models = collection.getJSONArray("models");
            for (int i = 0; i < models.length(); i++) {
                items.put(productItem(models.getString(i), outletId));
            }
        } else {
            JSONArray ads = collection.getJSONArray("ads");
            for (int i = 0; i < ads.length(); i++) {
                JSONObject ad = ads.getJSONObject(i);
                items.put(new JSONObject()
                        .put("adimage", ad.getString("image"))
                        .put("adname", ad.getString("adname"))
                        .put("adoffer", ad.getString("adoffer"))
                        .put("productgroupid", ad.getString("productgroupid")));
            }
        }
        return items;
    }

    /** A product tile as AdapterVendorHomeNew reads it, priced for the outlet. */
    private JSONObject productItem(String modelId, String outletId) throws Exception {
        JSONObject product = store.productOfModel(modelId);
        JSONObject model = store.model(modelId);
        return new JSONObject()
                .put("productid", product.getString("id"))
                .put("modelid", modelId)
                .put("productname", product.getString("name"))
                .put("productimage", model.getString("image"))
                .put("productsaleprice", store.price(modelId, outletId))
                .put("productmrp", model.getString("mrp"))
                .put("variant_value", model.getString("variant_value"))
                .put("is_veg_nonveg", product.getString("is_veg_nonveg"));
    }

    // ---- vendorlike: customerid, vendorid ----

    private JSONObject vendorLike(Map<String, String> f) {
        String customerId = field(f, "customerid");
        if (store.customer(customerId) == null) {
            return fail("Please login to add a favourite shop");
        }
        if (!field(f, "vendorid").equals(store.merchantId())) {
            return fail("Unknown shop");
        }
        store.addFavourite(customerId, store.merchantId());
        return ok("Shop added to your favourite list", null);
    }
}
