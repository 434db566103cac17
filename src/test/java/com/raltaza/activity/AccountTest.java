/*
 * Drives the account screens under Robolectric against the harness's server, checking two kinds of
 * outcome. The first is each screen's own input checks, shown as a toast at once on click. The
 * second is what the server replies change: the stored user id, token, profile, cart and password.
 * Every test starts from the merchant and outlet stored by chooseShop, then chains screens by
 * starting each activity from the intent its predecessor started. Server replies arrive
 * asynchronously, so assertions that follow a network call go through waitFor, waitForToast or
 * waitForNextActivity. The helpers at the end cover the resend-OTP countdown and plain view reads
 * and writes.
 */
package com.raltaza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import com.dalralix.ShopHarness;
import com.dalralix.activity.LandingActivity;
import com.raltaza.R;
import com.raltaza.utils.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The account screens: login from the landing's drawer, logout, sign-up, forgot/change password, my account. */
public class AccountTest extends ShopHarness {

    /**
     * PHONE belongs to a customer the seeded store already has: logging in with it and "secret1"
     * yields user id "7". NEW_PHONE is unregistered, so sign-up accepts it and forgot-password
     * refuses it.
     */
    private static final String PHONE = "9876543210";
    private static final String NEW_PHONE = "9123456780";

    /** What the splash and the outlet choice leave stored before the landing opens. */
    @Before
    public void chooseShop() {
        // Outlet "1" is also the outlet whose cart the login test later reads, as cart("7", "1").
        AppUtils.setMerchantId(context, context.getString(R.string.merchant_id));
        AppUtils.setSelectedOutlet(context, server.store().outlet("1").toString());
    }

    // ---- login from the landing ----

    @Test
    public void guestDrawerItemsOpenLoginAndTheLandingReloadsAfterIt() throws Exception {
        LandingActivity landing = startLanding();
        // Each drawer item that needs a customer, the logout row included, must send a guest to
        // LoginActivity for a result with request code 100. Each click pops its own started
        // intent, so the seven checks don't see each other's intents.
        for (int id : new int[] {R.id.rl_Wishlist, R.id.rl_Myaccount, R.id.rlMyOrder, R.id.rl_cart, R.id.rlCart,
                R.id.rlNoti, R.id.rl_logout}) {
            click(landing, id);
            ShadowActivity.IntentForResult next = shadowOf(landing).getNextStartedActivityForResult();
            assertEquals(LoginActivity.class.getName(), next.intent.getComponent().getClassName());
            assertEquals(100, next.requestCode);
        }

        // The guest's cart goes with the login and lands in the customer's cart at the outlet.
        AppUtils.setLocalCartData(context, "{\"cart\":[{\"merchant_id\":\"21\",\"models\":[{\"product_model_id\":\"1021\",\"quantity\":\"2\"}]}]}");
        // The merge is proven from both sides: the local cart drops to an empty "cart" array, and
        // model 1021 appears with quantity 2 in customer 7's cart at outlet 1.
        LoginActivity login = logIn(new Intent(), PHONE, "secret1");
        assertEquals(200, shadowOf(login).getResultCode());
        assertEquals("7", AppUtils.getUserId(context));
        assertFalse(AppUtils.getLoginToken(context).isEmpty());
        assertEquals("Asha Verma", AppUtils.getUsername(context));
        assertEquals(PHONE, AppUtils.getUsermobile(context));
        assertEquals("asha@example.com", AppUtils.getUseremail(context));
        assertEquals("{\"cart\":[]}", AppUtils.getLocalCartData(context));
        assertEquals(Integer.valueOf(2), server.store().cart("7", "1").get("1021"));

        // Replaying the login's result code 200 into the landing triggers its reload. The badge is
        // then polled until it is shown and reads the server's line count.
        shadowOf(landing).receiveResult(new Intent(landing, LoginActivity.class), 200, null);
        final TextView badge = (TextView) landing.findViewById(R.id.tvCartCount);
        // The expected badge text comes from the store, not a literal, so it follows whatever the
        // seeded cart plus the merged line add up to.
        final String lines = String.valueOf(server.store().cartCount("7", "1"));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(badge) && badge.getText().toString().equals(lines);
            }
        });
    }

    @Test
    public void loggedInDrawerItemsOpenTheirScreens() throws Exception {
        // Logging in before the landing opens means the drawer already shows the customer state,
        // so each item starts its own screen rather than login.
        logIn(new Intent(), PHONE, "secret1");
        LandingActivity landing = startLanding();
        assertEquals("Logout", text(landing, R.id.text_logout));
        assertStarts(landing, R.id.rl_Wishlist, MyWishlistActivity.class);
        assertStarts(landing, R.id.rl_Myaccount, ActivityMyAccount.class);
        assertStarts(landing, R.id.rlMyOrder, MyOrdersActivity.class);
        assertStarts(landing, R.id.rl_cart, MyCartActivity.class);
        assertStarts(landing, R.id.rlCart, MyCartActivity.class);
        // Only the notifications intent is also checked for an extra: "vendordid" must carry the
        // merchant id, "21".
        assertEquals("21", assertStarts(landing, R.id.rlNoti, MyNotifications.class).getStringExtra("vendordid"));
    }

    @Test
    public void logoutAsksThenClearsTheUser() throws Exception {
        logIn(new Intent(), PHONE, "secret1");
        LandingActivity landing = startLanding();
        click(landing, R.id.rl_logout);
        // The confirmation's positive button performs the logout; idle() runs the posted work so
        // the toast and the cleared user can be checked at once.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to Logout?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals("Logout Successfully", ShadowToast.getTextOfLatestToast());
        // After logout the id and token read back empty, the label returns to "Login", the badge
        // hides, and a member-only item opens login again.
        assertEquals("", AppUtils.getUserId(context));
        assertEquals("", AppUtils.getLoginToken(context));
        assertEquals("Login", text(landing, R.id.text_logout));
        assertFalse(shown(landing.findViewById(R.id.tvCartCount)));
        click(landing, R.id.rl_Myaccount);
        assertEquals(LoginActivity.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginChecksAndAWrongPassword() throws Exception {
        // The first three clicks hit the screen's own checks in order: empty fields, missing
        // password, then a five-digit number. None of these reach the server.
        LoginActivity login = start(LoginActivity.class, new Intent());
        assertEquals(context.getString(R.string.enter_detail), toastOnClick(login, R.id.btnLogin));
        type(login, R.id.etMobEmail, PHONE);
        assertEquals(context.getString(R.string.enter_pass), toastOnClick(login, R.id.btnLogin));
        type(login, R.id.etMobEmail, "98765");
        type(login, R.id.etPassword, "secret1");
        assertEquals(context.getString(R.string.invalid_mobile), toastOnClick(login, R.id.btnLogin));

        type(login, R.id.etMobEmail, PHONE);
        type(login, R.id.etPassword, "secret2");
        // A well-formed but wrong password does reach the server. Its refusal arrives later as a
        // toast, and the screen stays open with no user stored.
        click(login, R.id.btnLogin);
        waitForToast("Invalid mobile number or password");
        assertFalse(login.isFinishing());
        assertEquals("", AppUtils.getUserId(context));
    }

    // ---- sign-up ----

    @Test
    public void aNewCustomerSignsUpWithTheOtpAndThenLogsIn() throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        // Sign-up is a chain: LoginActivity starts SignUpFirstActivity, which starts
        // SignUpActivity with the number in extra "phone".
        click(login, R.id.tvSignUp);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(SignUpFirstActivity.class.getName(), next.getComponent().getClassName());

        SignUpFirstActivity first = start(SignUpFirstActivity.class, next);
        type(first, R.id.etMobEmail, NEW_PHONE);
        // Continue with an unregistered number gets an OTP issued by the server. Only after that
        // reply does the next screen start and the first one finish, hence waitForNextActivity.
        click(first, R.id.btnContinue);
        next = waitForNextActivity(first);
        assertEquals(SignUpActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(NEW_PHONE, next.getStringExtra("phone"));
        assertTrue(first.isFinishing());

        SignUpActivity signUp = start(SignUpActivity.class, next);
        assertEquals(NEW_PHONE, text(signUp, R.id.etMobile));
        type(signUp, R.id.etPassword, "mango42");
        // The OTP typed is the last code the server's store issued for this number.
        type(signUp, R.id.etOtp, server.store().lastOtp(NEW_PHONE));
        click(signUp, R.id.btnSignUp);
        waitForToast("Registered successfully.");
        assertTrue(signUp.isFinishing());
        // Registration stores the new customer's id locally, and the store must hold a customer
        // under that same id.
        String id = AppUtils.getUserId(context);
        assertNotNull(server.store().customer(id));

        // Logging in afresh with the new credentials must succeed and keep the id stored at
        // registration.
        assertEquals(200, shadowOf(logIn(new Intent(), NEW_PHONE, "mango42")).getResultCode());
        assertEquals(id, AppUtils.getUserId(context));
        assertEquals(NEW_PHONE, AppUtils.getUsermobile(context));
    }

    @Test
    public void signUpChecksAndServerRefusals() throws Exception {
        SignUpFirstActivity first = start(SignUpFirstActivity.class, new Intent());
        assertEquals(context.getString(R.string.enter_detail), toastOnClick(first, R.id.btnContinue));
        type(first, R.id.etMobEmail, "91234");
        assertEquals(context.getString(R.string.invalid_mobile), toastOnClick(first, R.id.btnContinue));
        type(first, R.id.etMobEmail, PHONE);
        click(first, R.id.btnContinue);
        // PHONE is already registered, so the server refuses to continue. The existing-user link
        // then closes the screen.
        waitForToast("This mobile number is already registered. Please login.");
        click(first, R.id.txtExistingUser);
        assertTrue(first.isFinishing());

        SignUpActivity signUp = start(SignUpActivity.class, new Intent().putExtra("phone", NEW_PHONE));
        // SignUpActivity checks in a fixed order: password empty, OTP empty, password length
        // ("abc" fails), OTP length ("12" fails while "abcd" passes), then mobile. The mobile is
        // prefilled from the extra, so it is checked only once the rest pass.
        assertEquals(context.getString(R.string.enter_pass), toastOnClick(signUp, R.id.btnSignUp));
        type(signUp, R.id.etPassword, "abc");
        assertEquals("Please enter otp", toastOnClick(signUp, R.id.btnSignUp));
        type(signUp, R.id.etOtp, "12");
        assertEquals(context.getString(R.string.pass_length), toastOnClick(signUp, R.id.btnSignUp));
        type(signUp, R.id.etPassword, "abcd");
        assertEquals("Otp must be 4 digit long", toastOnClick(signUp, R.id.btnSignUp));
        type(signUp, R.id.etMobile, "91234");
        assertEquals(context.getString(R.string.invalid_mobile), toastOnClick(signUp, R.id.btnSignUp));

        type(signUp, R.id.etMobile, NEW_PHONE);
        // "0000" is well formed, so it reaches the server, which refuses it; no customer is
        // created for NEW_PHONE.
        type(signUp, R.id.etOtp, "0000");
        click(signUp, R.id.btnSignUp);
        waitForToast("Invalid OTP");
        assertFalse(signUp.isFinishing());
        assertEquals(null, server.store().customerByPhone(NEW_PHONE));
        assertTrue(signUp.findViewById(R.id.resendLayout).isEnabled()); // a new OTP can be asked for
    }

    @Test
    public void signUpResendsTheOtpAfterTwoMinutes() throws Exception {
        SignUpActivity signUp = start(SignUpActivity.class, new Intent().putExtra("phone", NEW_PHONE));
        // The resend control must stay grey and disabled for the whole countdown, then turn
        // Color_txt_red on this screen.
        assertResendWaits(signUp, R.color.Color_txt_red);
        // A resend asks the server for a new code and restarts the countdown, which disables the
        // control again.
        click(signUp, R.id.resendLayout);
        waitForToast("OTP has been sent. Please wait.");
        assertResendDisabled(signUp);

        type(signUp, R.id.etPassword, "mango42");
        // lastOtp now returns the resent code, so sign-up must accept the newest OTP.
        type(signUp, R.id.etOtp, server.store().lastOtp(NEW_PHONE));
        click(signUp, R.id.btnSignUp);
        waitForToast("Registered successfully.");
    }

    // ---- forgot and change password ----

    @Test
    public void forgotPasswordChangesItAndOnlyTheNewOneLogsIn() throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        click(login, R.id.tvForgetpass);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgotPassword.class.getName(), next.getComponent().getClassName());

        ForgotPassword forgot = start(ForgotPassword.class, next);
        type(forgot, R.id.etMobEmail, PHONE);
        // Submitting a registered number moves to ChangePassword with the phone prefilled and
        // finishes ForgotPassword.
        click(forgot, R.id.btnSubmit);
        next = waitForNextActivity(forgot);
        assertEquals(ChangePassword.class.getName(), next.getComponent().getClassName());
        assertTrue(forgot.isFinishing());

        ChangePassword change = start(ChangePassword.class, next);
        assertEquals(PHONE, text(change, R.id.etMobile));
        changePassword(change, "lemon77");

        // After the change the old password "secret1" must be refused, and only the new one logs
        // in.
        LoginActivity old = start(LoginActivity.class, new Intent());
        type(old, R.id.etMobEmail, PHONE);
        type(old, R.id.etPassword, "secret1");
        click(old, R.id.btnLogin);
        waitForToast("Invalid mobile number or password");
        assertEquals(200, shadowOf(logIn(new Intent(), PHONE, "lemon77")).getResultCode());
    }

    @Test
    public void forgotAndChangePasswordChecksAndServerRefusals() throws Exception {
        // ForgotPassword checks an empty field and a five-digit number itself. An unregistered
        // well-formed number is refused by the server.
        ForgotPassword forgot = start(ForgotPassword.class, new Intent());
        assertEquals(context.getString(R.string.enter_detail), toastOnClick(forgot, R.id.btnSubmit));
        type(forgot, R.id.etMobEmail, "98765");
        assertEquals(context.getString(R.string.invalid_mobile), toastOnClick(forgot, R.id.btnSubmit));
        type(forgot, R.id.etMobEmail, NEW_PHONE);
        click(forgot, R.id.btnSubmit);
        waitForToast("This mobile number is not registered");

        ChangePassword change = start(ChangePassword.class, new Intent().putExtra("phone", PHONE));
        // ChangePassword checks in order: empty password, length, confirmation mismatch, then
        // missing OTP. The mismatch is case-sensitive: "Lemon77" against "lemon77" fails.
        assertEquals(context.getString(R.string.enter_pass), toastOnClick(change, R.id.btnChangePwd));
        type(change, R.id.etPassword, "abc");
        assertEquals(context.getString(R.string.pass_length), toastOnClick(change, R.id.btnChangePwd));
        type(change, R.id.etPassword, "Lemon77");
        type(change, R.id.etConfPass, "lemon77");
        assertEquals(context.getString(R.string.pass_match), toastOnClick(change, R.id.btnChangePwd));
        type(change, R.id.etConfPass, "Lemon77");
        assertEquals(context.getString(R.string.enter_otp), toastOnClick(change, R.id.btnChangePwd));
        // A wrong OTP reaches the server and leaves the stored password at "secret1".
        type(change, R.id.etOtp, "0000");
        click(change, R.id.btnChangePwd);
        waitForToast("Invalid OTP");
        assertFalse(change.isFinishing());
        assertEquals("secret1", server.store().customerByPhone(PHONE).getString("password"));
        assertTrue(change.findViewById(R.id.resendLayout).isEnabled()); // a new OTP can be asked for
    }

    @Test
    public void changePasswordResendsTheOtpAfterTwoMinutes() throws Exception {
        ChangePassword change = start(ChangePassword.class, new Intent().putExtra("phone", PHONE));
        // Same countdown as sign-up, but the enabled colour on this screen is color_red_dark.
        assertResendWaits(change, R.color.color_red_dark);
        click(change, R.id.resendLayout);
        waitForToast(context.getString(R.string.otp_sent));
        assertResendDisabled(change);
        changePassword(change, "lemon77");
    }

    // ---- my account ----

    @Test
    public void myAccountShowsTheStoredProfile() throws Exception {
        logIn(new Intent(), PHONE, "secret1");
        LandingActivity landing = startLanding();
        // The account screen is started from the very intent the drawer produced, so it gets the
        // drawer's extras. Its fields must match the profile that login stored.
        ActivityMyAccount account = start(ActivityMyAccount.class, assertStarts(landing, R.id.rl_Myaccount, ActivityMyAccount.class));
        assertEquals("Asha Verma", text(account, R.id.txtName));
        assertEquals(PHONE, text(account, R.id.txtPhone));
        assertEquals("asha@example.com", text(account, R.id.txtEmail));
    }

    // ---- helpers ----

    /** Opens the landing as the outlet choice does and waits for its first load. */
    private LandingActivity startLanding() throws Exception {
        // The "name" extra is passed as the outlet choice would pass it.
        final LandingActivity landing = start(LandingActivity.class, new Intent().putExtra("name", "Dalralix Store"));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The first load counts as done once a fragment tagged "landing" is attached.
                return landing.getSupportFragmentManager().findFragmentByTag("landing") != null;
            }
        });
        return landing;
    }

    /** Types the new password twice and the OTP the stand-in sent, and sends them. */
    private void changePassword(ChangePassword change, String password) throws Exception {
        type(change, R.id.etPassword, password);
        type(change, R.id.etConfPass, password);
        // The phone is fixed to PHONE, so this helper only serves the seeded customer.
        type(change, R.id.etOtp, server.store().lastOtp(PHONE));
        click(change, R.id.btnChangePwd);
        waitForToast(context.getString(R.string.pwd_changed));
        assertTrue(change.isFinishing());
        // Besides the toast and the screen finishing, the store's own password record must now
        // equal the new one.
        assertEquals(password, server.store().customerByPhone(PHONE).getString("password"));
    }

    /** Resend is grey and off while the 2:00 countdown runs, then on and red. */
    private void assertResendWaits(Activity screen, int red) {
        assertResendDisabled(screen);
        // Timeline of the 120 s countdown: at 61 s the timer must read 0:5x. After 60 s more, at
        // 121 s, it must be hidden and resend enabled in the given red.
        advance(61000);
        assertTrue(text(screen, R.id.txtTimer).matches("0:5\\d"));
        advance(60000);
        assertFalse(shown(screen.findViewById(R.id.txtTimer)));
        assertTrue(screen.findViewById(R.id.resendLayout).isEnabled());
        assertEquals(context.getResources().getColor(red), ((TextView) screen.findViewById(R.id.resend_otp)).getCurrentTextColor());
    }

    /** While the countdown runs: shown, and resend grey and off. */
    private void assertResendDisabled(Activity screen) {
        assertFalse(screen.findViewById(R.id.resendLayout).isEnabled());
        assertTrue(shown(screen.findViewById(R.id.txtTimer)));
        // The disabled grey, #9e9e9e, is the same on both screens.
        assertEquals(Color.parseColor("#9e9e9e"), ((TextView) screen.findViewById(R.id.resend_otp)).getCurrentTextColor());
    }

    /**
     * Returns the started intent so callers can read its extras or start it.
     */
    private Intent assertStarts(Activity from, int id, Class<?> screen) {
        click(from, id);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Clicks and returns the toast the click showed at once (a check of the screen's own). */
    private static String toastOnClick(Activity activity, int id) {
        // Resetting first means a null result says this click showed no toast, and an earlier
        // toast can't be mistaken for it.
        ShadowToast.reset();
        click(activity, id);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * setText still fires the field's text watchers, as typing would.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
