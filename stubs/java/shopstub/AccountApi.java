// Part of the stand-in for the shop's backend server (stubs/), used by the tests and the start command.
// AccountApi: the customer's account: login (with the cart built before it), customerOtp and
// register_customer (sign-up with an OTP), passwordReset and changePassword (a new password with an OTP).
package shopstub;

import static shopstub.ShopServer.fail;
import static shopstub.ShopServer.field;
import static shopstub.ShopServer.ok;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

final class AccountApi {

    private final Store store;

    private AccountApi(ShopServer server) {
        this.store = server.store();
    }

    static void register(ShopServer s) {
        AccountApi api = new AccountApi(s);
        s.on("login", api::login);
        s.on("customerOtp", api::customerOtp);
        s.on("register_customer", api::registerCustomer);
        s.on("passwordReset", api::passwordReset);
        s.on("changePassword", api::changePassword);
    }

    // ---- login: user, password, devicetoken, cart, vendorid, outletid ----

    private JSONObject login(Map<String, String> f) throws Exception {
        if (!field(f, "vendorid").equals(store.merchantId())) {
            return fail("Unknown shop");
        }
        JSONObject customer = store.customerByPhone(field(f, "user"));
        if (customer == null) {
            return fail("This mobile number is not registered. Please sign up.");
        }
        if (!customer.optString("password").equals(field(f, "password"))) {
            return fail("Invalid mobile number or password");
        }
        String id = customer.getString("id");
        String cart = field(f, "cart");
        mergeCart(id, outletId(field(f, "outletid")), new JSONArray(cart.isEmpty() ? "[]" : cart));
        JSONObject user = new JSONObject()
                .put("Id", id)
                .put("token", store.newToken(id))
                .put("name", customer.optString("name"))
                .put("phone", customer.optString("phone"))
                .put("email", customer.optString("email"));
        return ok("Login successfully", new JSONObject().put("user", user));
    }

    /** "" means the shop's first outlet, as on the landing. */
    private String outletId(String outletId) {
        return outletId.isEmpty() ? store.list("outlets").optJSONObject(0).optString("outlet_id") : outletId;
    }

    /** The guest's lines [{merchantid, modelid, quantity}] of this shop are added to the customer's cart. */
    private void mergeCart(String customerId, String outletId, JSONArray lines) {
        Map<String, Integer> cart = store.cart(customerId, outletId);
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.optJSONObject(i);
            String modelId = line.optString("modelid");
            int quantity = line.optInt("quantity");
            if (line.optString("merchantid").equals(store.merchantId()) && store.model(modelId) != null && quantity > 0) {
                Integer had = cart.get(modelId);
                cart.put(modelId, (had == null ? 0 : had) + quantity);
            }
        }
    }

    // ---- customerOtp: phone ----

    private JSONObject customerOtp(Map<String, String> f) {
        String phone = field(f, "phone");
        if (!phone.matches("\\d{10}")) {
            return fail("Please enter a valid 10 digit mobile number");
        }
        if (store.customerByPhone(phone) != null) {
            return fail("This mobile number is already registered. Please login.");
        }
        store.newOtp(phone);
        return ok("OTP has been sent to your mobile number", null);
    }

    // ---- register_customer: phone, password, otp, referalcode, registerfrom, vendorid ----

    private JSONObject registerCustomer(Map<String, String> f) throws Exception {
        String phone = field(f, "phone");
        if (!field(f, "vendorid").equals(store.merchantId())) {
            return fail("Unknown shop");
        }
        if (store.customerByPhone(phone) != null) {
            return fail("This mobile number is already registered. Please login.");
        }
        if (!field(f, "otp").equals(store.lastOtp(phone))) {
            return fail("Invalid OTP");
        }
        store.useOtp(phone);
        JSONObject customer = store.addCustomer(phone, field(f, "password"));
        return ok("Registered successfully", new JSONObject().put("user", new JSONObject().put("Id", customer.getString("id"))));
    }

    // ---- passwordReset: phone ----

    private JSONObject passwordReset(Map<String, String> f) {
        String phone = field(f, "phone");
        if (store.customerByPhone(phone) == null) {
            return fail("This mobile number is not registered");
        }
        store.newOtp(phone);
        return ok("OTP has been sent to your mobile number", null);
    }

    // ---- changePassword: phone, newpassword, otp ----

    private JSONObject changePassword(Map<String, String> f) throws Exception {
        String phone = field(f, "phone");
        JSONObject customer = store.customerByPhone(phone);
        if (customer == null) {
            return fail("This mobile number is not registered");
        }
        if (!field(f, "otp").equals(store.lastOtp(phone))) {
            return fail("Invalid OTP");
        }
        store.useOtp(phone);
        customer.put("password", field(f, "newpassword"));
        return ok("Password changed successfully", null);
    }
}
