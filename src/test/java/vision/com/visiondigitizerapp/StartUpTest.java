/*
 * Runs the account flows end to end against the ShopServer: first start, registration, login and
 * its refusals, the welcome menu, logout and password change. Each test drives the screens through
 * AppCase helpers and checks the shown fragment, toasts, dialogs and field errors. Several tests
 * also read the server's recorded requests to check that passwords never appear in them. A restart
 * is simulated by calling start again within the same test.
 */
package vision.com.visiondigitizerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.design.widget.TextInputLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import vision.com.visiondigitizerapp.View.Billing.BillingFragment;
import vision.com.visiondigitizerapp.View.GetQoute;
import vision.com.visiondigitizerapp.View.LoginFragment;
import vision.com.visiondigitizerapp.View.Place_DigitizingOrder;
import vision.com.visiondigitizerapp.View.Place_PatchOrder;
import vision.com.visiondigitizerapp.View.Place_VectorOrder;
import vision.com.visiondigitizerapp.View.RegistrationFragment;
import vision.com.visiondigitizerapp.View.ViewDigitizeOrder;
import vision.com.visiondigitizerapp.View.ViewPatchOrder;
import vision.com.visiondigitizerapp.View.ViewQoute;
import vision.com.visiondigitizerapp.View.ViewVectorOrder;
import vision.com.visiondigitizerapp.View.WelcomeFragment;
import vision.com.visiondigizerapp.R;

public class StartUpTest extends AppCase {

    /** Start: a fresh install shows the login screen. */
    @Test
    public void freshStartShowsLogin() throws Exception {
        start();
        // With no stored login, MainActivity shows the login fragment first.
        assertTrue(screen() instanceof LoginFragment);
    }

    /** Register: a new customer is registered, back on login, and can log in. */
    @Test
    public void registerThenLogin() throws Exception {
        start();
        click(R.id.txt_register);
        assertTrue(screen() instanceof RegistrationFragment);
        register("Ann Lee", "ann@example.com", "pw123");
        // Registration returns to login instead of logging in, so the name is checked only after
        // an explicit login.
        assertEquals("Registration Success...", ShadowToast.getTextOfLatestToast());
        assertTrue(screen() instanceof LoginFragment);
        login("ann@example.com", "pw123");
        assertEquals("Welcome Ann Lee", text(R.id.txt_welcome));
        // The typed password must not appear literally in any recorded request, not even as a
        // query parameter.
        assertFalse(server.requests().toString(), server.requests().toString().contains("pw123"));
    }

    /** Register and log in refused: an e-mail already registered, and a wrong password. */
    @Test
    public void existingEmailAndWrongPasswordAreRefused() throws Exception {
        start();
        click(R.id.txt_register);
        // The e-mail of the customer already on the server triggers the duplicate refusal.
        register("John", EMAIL, "x");
        assertEquals("User Already Exist...", ShadowToast.getTextOfLatestToast());
        // Registration stays open after the refusal, so back is needed to reach the login form.
        activity.onBackPressed();
        login(EMAIL, "wrong");
        assertEquals("Login Failed...", ShadowToast.getTextOfLatestToast());
        assertTrue(screen() instanceof LoginFragment);
    }

    /** Log in: the welcome screen greets the customer, and a restart goes straight to it. */
    @Test
    public void loginShowsWelcomeAndSurvivesRestart() throws Exception {
        login();
        assertEquals("Welcome John Carter", text(R.id.txt_welcome));
        // A second activity in the same test finds the stored login and skips the login screen.
        start();
        assertTrue(screen() instanceof WelcomeFragment);
        assertEquals("Welcome John Carter", text(R.id.txt_welcome));
    }

    /** Welcome buttons: each opens its screen or dialog (logout: see logoutReturnsToLogin). */
    @Test
    public void welcomeButtonsOpenTheirScreens() throws Exception {
        login();
        int[] ids = {R.id.btn_get_qoute, R.id.btn_view_billing, R.id.btn_digit_order, R.id.btn_vector_order,
                R.id.btn_patch_order, R.id.btn_view_qoute, R.id.btn_view_digit_order, R.id.btn_view_vector_order,
                R.id.btn_view_patch_order};
        // Parallel to ids: screens[i] is the fragment that ids[i] must open.
        Class<?>[] screens = {GetQoute.class, BillingFragment.class, Place_DigitizingOrder.class,
                Place_VectorOrder.class, Place_PatchOrder.class, ViewQoute.class, ViewDigitizeOrder.class,
                ViewVectorOrder.class, ViewPatchOrder.class};
        for (int i = 0; i < ids.length; i++) {
            click(ids[i]);
            assertEquals(screens[i], screen().getClass());
            // Back must land on the welcome screen again, otherwise the next button would not be
            // found.
            activity.onBackPressed();
            settle();
            assertTrue(screen() instanceof WelcomeFragment);
        }
        // These two buttons open dialogs rather than fragments, so the test looks for views inside
        // the dialogs.
        click(R.id.btn_change_password);
        assertNotNull(find(R.id.change_password));
        // Dismissed so that find looks in the activity again for the next button.
        ShadowDialog.getLatestDialog().dismiss();
        click(R.id.btn_profile_setting);
        assertNotNull(find(R.id.profile));
        // The profile settings dialog offers both the profile and the billing buttons.
        assertNotNull(find(R.id.billing));
    }

    /** Log out: back to the login screen, which a restart also shows. */
    @Test
    public void logoutReturnsToLogin() throws Exception {
        login();
        click(R.id.btn_logout);
        assertTrue(screen() instanceof LoginFragment);
        start();
        assertTrue(screen() instanceof LoginFragment);
    }

    /** Change password: empty fields and a mismatch show their errors and send nothing. */
    @Test
    public void changePasswordErrors() throws Exception {
        login();
        click(R.id.btn_change_password);
        // Kept to show later that the same dialog is still open and no other has appeared.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With all three fields empty, each field reports its own error in one pass.
        click(R.id.change_password);
        assertEquals("Please Enter Current Password", error(R.id.input_current_pass));
        assertEquals("Please Enter New Password", error(R.id.input_new_pass));
        assertEquals("Please Enter Confrim Password", error(R.id.input_confirm_pass));
        type(R.id.current_pass, PASSWORD);
        type(R.id.new_pass, "newpass1");
        type(R.id.confirm_pass, "newpass2");
        click(R.id.change_password);
        // A filled current password clears its earlier error, while the differing confirmation is
        // reported.
        assertNull(error(R.id.input_current_pass));
        assertEquals("Confirm Password Doesn't Match", error(R.id.input_confirm_pass));
        assertTrue(dialog.isShowing());
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    /** Change password right after a login: success dialog, and the new password logs in. */
    @Test
    public void changePasswordThenLoginWithIt() throws Exception {
        login();
        changePassword(PASSWORD, "newpass1");
        Dialog done = ShadowDialog.getLatestDialog();
        // The success message is the title of an appcompat alert dialog.
        assertEquals("Password Changed Successfully",
                ((TextView) done.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        done.dismiss();
        click(R.id.btn_logout);
        login(EMAIL, "newpass1");
        assertEquals("Welcome John Carter", text(R.id.txt_welcome));
        // Neither the old nor the new password may appear in any recorded request.
        assertFalse(server.requests().toString(), server.requests().toString().matches(".*(newpass1|" + PASSWORD + ").*"));
    }

    /** Change password with a wrong current password: refused, and the old password still logs in. */
    @Test
    public void changePasswordNeedsCurrentPassword() throws Exception {
        login();
        changePassword("wrong", "newpass1");
        // A wrong current password yields the app's generic error toast.
        assertEquals("An Error Ocurred", ShadowToast.getTextOfLatestToast());
        click(R.id.btn_logout);
        login(EMAIL, "newpass1");
        // The new password is tried first to prove the change was not stored.
        assertEquals("Login Failed...", ShadowToast.getTextOfLatestToast());
        login(EMAIL, PASSWORD);
        assertEquals("Welcome John Carter", text(R.id.txt_welcome));
    }

    private void register(String name, String email, String password) throws Exception {
        type(R.id.reg_name, name);
        type(R.id.reg_email, email);
        type(R.id.reg_password, password);
        click(R.id.btn_register);
    }

    private String error(int id) {
        CharSequence error = ((TextInputLayout) find(id)).getError();
        // Returns null when the layout shows no error, which the assertNull checks rely on.
        return error == null ? null : error.toString();
    }
}
