/*
 * Tests the profile and billing-information screens opened from the profile settings dialog, plus
 * their update forms, against the customer data the ShopServer starts with. open logs in, opens
 * that dialog and taps one of its buttons. The update tests then change fields, submit, go back
 * and check the read-only screens. Two tests use answerAll to replace the server with error
 * answers or empty answers.
 */
package vision.com.visiondigitizerapp.View.Billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TextInputLayout;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import vision.com.visiondigitizerapp.AppCase;
import vision.com.visiondigitizerapp.View.WelcomeFragment;
import vision.com.visiondigizerapp.R;

public class ProfileTest extends AppCase {
    /**
     * Same order as the error messages in updateBillingValidators, which pairs the two by index.
     */
    private static final int[] BILLING_INPUTS = {R.id.input_card_holder, R.id.input_credit_card_num,
            R.id.input_verification_num, R.id.input_city, R.id.input_zip};

    private void open(int dialogButton) throws Exception {
        login();
        click(R.id.btn_profile_setting);
        click(dialogButton);
    }

    private String selected(int spinner) {
        return ((Spinner) find(spinner)).getSelectedItem().toString();
    }

    private CharSequence error(int input) {
        return ((TextInputLayout) find(input)).getError();
    }

    /** Profile settings -> Profile shows the customer's data. */
    @Test
    public void profileShowsCustomer() throws Exception {
        open(R.id.profile);
        // Each value comes from the server's stored profile of the customer that login uses.
        assertEquals("John Carter", text(R.id.name));
        assertEquals("Carter Apparel", text(R.id.company));
        assertEquals("john@carterapparel.com", text(R.id.email));
        assertEquals("billing@carterapparel.com", text(R.id.emailbilling));
        assertEquals("512-555-0142", text(R.id.phone));
        assertEquals("www.carterapparel.com", text(R.id.website));
        assertEquals("USA", text(R.id.country));
        assertEquals("DST", text(R.id.fileformat));
    }

    /** Update profile: prefilled, sends a new phone, city and state, which Profile and its billing info then show. */
    @Test
    public void updateProfile() throws Exception {
        open(R.id.profile);
        // The first tap opens the update form. The form's submit button shares this id, so the
        // second tap below sends it.
        click(R.id.update_profile);
        assertEquals("512-555-0142", text(R.id.phone_num));
        assertEquals("Austin", text(R.id.city));
        assertEquals("73301", text(R.id.zip_code));
        // Spinners are preset to the stored values, not left at their first item.
        assertEquals("Retail", selected(R.id.company_type));
        assertEquals("Texas", selected(R.id.state));
        assertEquals("USA", selected(R.id.country));
        type(R.id.phone_num, "512-555-0777");
        type(R.id.city, "San Diego");
        select(R.id.state, "California");
        click(R.id.update_profile);
        assertEquals("Your Profile Updated...", ShadowToast.getTextOfLatestToast());
        // Back returns to the profile screen, and settle lets its reload finish before the phone
        // is read.
        activity.onBackPressed();
        settle();
        assertEquals("512-555-0777", text(R.id.phone));
        click(R.id.view_billing);
        // City and state saved through the profile form show up on the billing information screen.
        assertEquals("San Diego", text(R.id.city));
        assertEquals("California", text(R.id.state));
    }

    /** Billing info shows holder, card type, expiry and the masked number. */
    @Test
    public void billingInfoShowsCard() throws Exception {
        open(R.id.billing);
        assertEquals("John Carter", text(R.id.card_holder_name));
        assertEquals("Visa", text(R.id.card_type));
        assertEquals("2028", text(R.id.card_exp));
        // The masks are fixed strings here: nine stars for a sixteen-digit card number and three
        // for the verification number.
        assertEquals("*********", text(R.id.credit_card_num));
        assertEquals("***", text(R.id.verification_num));
    }

    /** Update billing info with an empty holder name shows its error and saves nothing. */
    @Test
    public void updateBillingNeedsHolder() throws Exception {
        open(R.id.billing);
        click(R.id.update_billing);
        type(R.id.card_holder_name, "");
        type(R.id.city, "Dallas");
        // The holder was cleared while the city changed, so the rejection must drop the city
        // change as well.
        click(R.id.update_billing);
        assertEquals("Please Enter Card Holder Name", error(R.id.input_card_holder));
        activity.onBackPressed();
        settle();
        assertEquals("John Carter", text(R.id.card_holder_name));
        // Still the stored city, so the form sent nothing.
        assertEquals("Austin", text(R.id.city));
    }

    /** Update billing info with good values saves them and Billing info shows them. */
    @Test
    public void updateBilling() throws Exception {
        open(R.id.billing);
        click(R.id.update_billing);
        assertEquals("John Carter", text(R.id.card_holder_name));
        assertEquals("Visa", selected(R.id.card_type));
        // Expiry month and year are preset as separate spinners.
        assertEquals("05", selected(R.id.months));
        assertEquals("2028", selected(R.id.year));
        type(R.id.card_holder_name, "Jane Carter");
        type(R.id.credit_card_num, "5500000000000004");
        select(R.id.card_type, "MasterCard");
        select(R.id.year, "2030");
        click(R.id.update_billing);
        assertEquals("Billing Information Update", ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        settle();
        assertEquals("Jane Carter", text(R.id.card_holder_name));
        assertEquals("MasterCard", text(R.id.card_type));
        // card_exp shows the year alone, without the month.
        assertEquals("2030", text(R.id.card_exp));
        assertEquals("*********", text(R.id.credit_card_num));
    }

    /** Update billing info with the card number left masked keeps the stored number. */
    @Test
    public void updateBillingKeepsMaskedCardNumber() throws Exception {
        open(R.id.billing);
        click(R.id.update_billing);
        type(R.id.city, "Dallas");
        // The card field still holds the mask that the form was filled with.
        click(R.id.update_billing);
        assertEquals("Billing Information Update", ShadowToast.getTextOfLatestToast());
        // The trailing & makes sure the stored number is the whole parameter value and not just
        // its start.
        assertTrue(lastRequest("UpdateBilling.php"), lastRequest("UpdateBilling.php").contains("cardnumber=4111111111111111&"));
    }

    /** Profile, billing info, their updates and the password change survive a back end that answers with an error. */
    @Test
    public void screensSurviveServerErrors() throws Exception {
        login();
        // From here on, every call gets a 500 with no body.
        answerAll(500, "");
        click(R.id.btn_profile_setting);
        click(R.id.profile);
        assertTrue(screen() instanceof Profile);
        click(R.id.view_billing);
        assertTrue(screen() instanceof BillingInfo);
        activity.onBackPressed();
        settle();
        click(R.id.update_profile);
        // The first tap opens the update form and the second submits it to the failing server; the
        // form must stay open.
        click(R.id.update_profile);
        assertTrue(screen() instanceof UpdateProfile);
        // Presses back repeatedly until the welcome screen shows, however many screens are
        // stacked.
        while (!(screen() instanceof WelcomeFragment)) {
            activity.onBackPressed();
            settle();
        }
        changePassword(PASSWORD, "newpass1");
        // A failed password change leaves the welcome screen showing.
        assertTrue(screen() instanceof WelcomeFragment);
    }

    /** Update profile and update billing info open on an empty form when the back end finds no profile. */
    @Test
    public void updatesOpenWithoutProfile() throws Exception {
        open(R.id.profile);
        // Only calls made after this point get an empty JSON array, so the profile screen already
        // holds real data while the forms find no profile.
        answerAll(200, "[]");
        click(R.id.update_profile);
        assertEquals("", text(R.id.phone_num));
        activity.onBackPressed();
        settle();
        click(R.id.view_billing);
        click(R.id.update_billing);
        assertTrue(screen() instanceof UpdateBillingInfo);
        assertEquals("", text(R.id.card_holder_name));
    }

    /** Update billing info checks every required field at once and clears an error once it is filled. */
    @Test
    public void updateBillingValidators() throws Exception {
        open(R.id.billing);
        click(R.id.update_billing);
        for (int id : new int[]{R.id.card_holder_name, R.id.credit_card_num, R.id.verification_num, R.id.city, R.id.zip_code}) {
            // A single space counts as empty for every required field.
            type(id, " ");
        }
        click(R.id.update_billing);
        String[] errors = {"Please Enter Card Holder Name", "Please Enter Card Number",
                "Please Enter Verification Number", "Please Enter City Name", "Please Enter Zip Code"};
        // All five errors appear after one submit, not just the first.
        for (int i = 0; i < errors.length; i++) assertEquals(errors[i], error(BILLING_INPUTS[i]));
        type(R.id.card_holder_name, "Jane Carter");
        click(R.id.update_billing);
        // Each submit validates again, which clears the holder error while the zip error stays.
        assertNull(error(R.id.input_card_holder));
        assertEquals("Please Enter Zip Code", error(R.id.input_zip));
    }
}
