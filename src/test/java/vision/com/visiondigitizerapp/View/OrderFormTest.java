/*
 * Fills and submits the quote, digitizing, vector and patch forms reached from the welcome screen.
 * It then follows each new record into its list and details, the quote e-mail or the server's
 * upload folder. send() fills the fields in the order given, turns on urgent, attaches ART, and
 * confirms the success dialog and the upload toast. listed() goes back, checks the last list row
 * for order number 1007 and the design name, and looks for every typed value on the details. The
 * remaining tests cover blank-field errors, a second order sent from the cleared form, and an
 * error answer that must leave the form as it was.
 */
package vision.com.visiondigitizerapp.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.ToggleButton;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import vision.com.visiondigitizerapp.AppCase;
import vision.com.visiondigizerapp.R;

public class OrderFormTest extends AppCase {
    /**
     * Device path of the picked image. Only its file name, art.jpg, is expected on the details and
     * in the upload folder.
     */
    private static final String ART = "/storage/emulated/0/Pictures/art.jpg";

    /** A patches quote with art reaches the quotes list, its details and the quote e-mail. */
    @Test
    public void getQuote() throws Exception {
        // design_type is set to patches but left out of the returned list, so typed.get(0) is
        // "Lion Patch".
        List<String> typed = send(R.id.btn_get_qoute, "Your Qoute Submited Successfully", R.id.design_type, "patches",
                R.id.desing_name, "Lion Patch", R.id.po, "PO-9001", R.id.height_inches, "3", R.id.width_inches, "2.5",
                R.id.numberof_colors, "7", R.id.select_febric, "Polyester", R.id.select_placement, "Jacket Back",
                R.id.required_format, "PES", R.id.design_instructions, "Gold border", R.id.payment_instructions, "Card",
                R.id.patches_quantity, "40", R.id.title_company_name, "Lions Club", R.id.shipping_address, "5 Oak St");
        // The first outbox message is the quote e-mail. Its fields are read in the same order as
        // the expected list, so one assertion shows every difference.
        Map<String, String> mail = server.outbox().get(0);
        // urgent is "Yes" because send() turns the urgent toggle on, and otype is expected as
        // "dpatch" for this patches quote.
        assertEquals(Arrays.asList("Lion Patch", "PO-9001", "3", "2.5", "7", "patches", "Polyester", "Jacket Back", "PES",
                "Yes", "Gold border", "Card", "40", "Lions Club", "5 Oak St", "dpatch"), Arrays.asList(mail.get("design_name"),
                mail.get("p_o"), mail.get("height"), mail.get("width"), mail.get("color_num"), mail.get("designtype"),
                mail.get("fabric"), mail.get("placement"), mail.get("format"), mail.get("urgent"), mail.get("des_inst"),
                mail.get("payment_ins"), mail.get("quantity"), mail.get("title"), mail.get("shipaddress"), mail.get("otype")));
        listed(R.id.btn_view_qoute, typed);
        assertEquals("art.jpg", text(R.id.artfile));
        assertEquals("dpatch", text(R.id.otype));
    }

    /** A digitizing order with art reaches the digitizing list and its details. */
    @Test
    public void placeDigitizingOrder() throws Exception {
        listed(R.id.btn_view_digit_order, send(R.id.btn_digit_order, "Your Digitizing Order Submited Successfully",
                R.id.desing_name, "Star Logo", R.id.po, "PO-9002", R.id.height_inches, "2", R.id.width_inches, "3.5",
                R.id.numberof_colors, "5", R.id.select_febric, "Denim", R.id.select_placement, "Cap Front",
                R.id.required_format, "EMB", R.id.design_instructions, "Satin edge", R.id.payment_instructions, "Invoice"));
        // The picked art must land in the server's upload folder under its own file name.
        assertTrue(new File(server.uploads(), "art.jpg").isFile());
    }

    /** A vector order with art reaches the vector list and its details. */
    @Test
    public void placeVectorOrder() throws Exception {
        listed(R.id.btn_view_vector_order, send(R.id.btn_vector_order, "Your Vector Order Submited Successfully",
                R.id.desing_name, "Shop Sign", R.id.po, "PO-9003", R.id.numberof_colors, "2", R.id.required_format, "AI",
                R.id.design_instructions, "Smooth curves", R.id.payment_instructions, "Paypal"));
        assertTrue(new File(server.uploads(), "art.jpg").isFile());
    }

    /** A patch order with art reaches the patch list and its details. */
    @Test
    public void placePatchOrder() throws Exception {
        listed(R.id.btn_view_patch_order, send(R.id.btn_patch_order, "Your Patch Order Submited Successfully",
                R.id.desing_name, "Bear Patch", R.id.po, "PO-9004", R.id.height_inches, "4", R.id.width_inches, "4",
                R.id.numberof_colors, "3", R.id.select_febric, "Cotton", R.id.select_placement, "Left Chest",
                R.id.required_format, "DST", R.id.design_instructions, "Thick border", R.id.payment_instructions, "Cash",
                R.id.patches_quantity, "25", R.id.title_company_name, "Bear Co", R.id.shipping_address, "9 Elm Rd"));
        assertTrue(new File(server.uploads(), "art.jpg").isFile());
    }

    /** An empty patch form shows its four field errors and sends nothing. */
    @Test
    public void emptyPatchOrder() throws Exception {
        login();
        click(R.id.btn_patch_order);
        click(R.id.btn_submit);
        // Each required patch field reports its own error. A field without one yields null from
        // error(), so a missing error shows as null in the failed list.
        assertEquals(Arrays.asList("Design Name Can't Be Blank", "Quantity Can't Be Blank", "Company Title Can't Be Blank",
                "Shipping Address Can't Be Blank"), Arrays.asList(error(R.id.desing_name), error(R.id.patches_quantity),
                error(R.id.title_company_name), error(R.id.shipping_address)));
        // No dialog appears, and the patch list still holds only its one earlier row, so nothing
        // was sent.
        assertNull(ShadowDialog.getLatestDialog());
        activity.onBackPressed();
        click(R.id.btn_view_patch_order);
        assertEquals(1, tableRows());
    }

    /** Once an urgent patch order with art is sent, the cleared form sends the next one as not urgent and without that art. */
    @Test
    public void patchOrderAfterUrgentOne() throws Exception {
        // The first order is urgent and carries art because send() does both. The second is typed
        // into the same form without touching the toggle or the image picker.
        send(R.id.btn_patch_order, "Your Patch Order Submited Successfully", R.id.desing_name, "Bear Patch",
                R.id.patches_quantity, "25", R.id.title_company_name, "Bear Co", R.id.shipping_address, "9 Elm Rd");
        type(R.id.desing_name, "Owl Patch");
        type(R.id.patches_quantity, "10");
        type(R.id.title_company_name, "Owl Co");
        type(R.id.shipping_address, "3 Pine Rd");
        click(R.id.btn_submit);
        click(android.R.id.button2);
        // Exactly one patchUpload.php request means the second order sent no image.
        int uploads = 0;
        for (String uri : server.requests()) if (uri.endsWith("/patchUpload.php")) uploads++;
        assertEquals(1, uploads);
        activity.onBackPressed();
        click(R.id.btn_view_patch_order);
        // Passing tableRows() as the index picks the last row, since row 0 is the header. That row
        // is the Owl Patch order.
        clickRow(tableRows());
        click(R.id.btn_edit_patch);
        assertEquals("Owl Patch", text(R.id.et_qoute_dname));
        // Its edit screen shows the urgent toggle off, so the flag was cleared along with the
        // form.
        assertFalse(((ToggleButton) find(R.id.editeqoutetgl_urgent)).isChecked());
    }

    /** A patch order answered with an error status leaves the form as it was. */
    @Test
    public void patchOrderAnsweredWithError() throws Exception {
        login();
        click(R.id.btn_patch_order);
        type(R.id.desing_name, "Owl Patch");
        type(R.id.patches_quantity, "10");
        type(R.id.title_company_name, "Owl Co");
        type(R.id.shipping_address, "3 Pine Rd");
        // The error answers start only after the form is filled, so it is the submit that fails.
        answerAll(500, "");
        click(R.id.btn_submit);
        // The typed name stays in place and no success dialog appears.
        assertEquals("Owl Patch", text(R.id.desing_name));
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Logs in, fills the form behind the welcome button (id, value pairs), picks art, marks it urgent and sends it. */
    private List<String> send(int form, String success, Object... fields) throws Exception {
        login();
        click(form);
        List<String> typed = new ArrayList<String>();
        // fields alternate an Integer id and a String value. The widget's type decides whether the
        // value is selected in a spinner or typed.
        for (int i = 0; i < fields.length; i += 2) {
            int id = (Integer) fields[i];
            if (find(id) instanceof Spinner) select(id, (String) fields[i + 1]);
            else type(id, (String) fields[i + 1]);
            // Every value except the design_type choice is returned, in the order given, for
            // listed() to look for.
            if (id != R.id.design_type) typed.add((String) fields[i + 1]);
        }
        click(R.id.tgl_urgent);
        pickImage(R.id.btn_upload, ART);
        click(R.id.btn_submit);
        // The success dialog must carry the caller's expected text, and the upload toast must have
        // appeared. button2 then dismisses the dialog, leaving the form on screen.
        assertEquals(success, text(android.R.id.message));
        assertEquals("image uploaded Successfully...", ShadowToast.getTextOfLatestToast());
        click(android.R.id.button2);
        return typed;
    }

    /** Goes back to the welcome screen, opens the list, checks the new row and opens its details. */
    private void listed(int list, List<String> typed) throws Exception {
        // The form is still showing after send(), so one back press returns to the welcome screen.
        activity.onBackPressed();
        click(list);
        // tableRows() doubles as the last row's index because row 0 is the header. The new order
        // is expected there with 1007 in column 1 and the design name, typed.get(0), in column 3.
        List<String> row = tableRow(tableRows());
        assertEquals("1007", row.get(1));
        assertEquals(typed.get(0), row.get(3));
        clickRow(tableRows());
        // Values left after removeAll are those the details do not show, and an empty list passes.
        List<String> missing = new ArrayList<String>(typed);
        missing.removeAll(shown());
        assertEquals("not on the details", new ArrayList<String>(), missing);
    }

    /**
     * Returns the EditText's error as a String, or null when none is set, so blank and filled
     * fields fit in one compared list.
     */
    private String error(int id) {
        CharSequence error = ((EditText) find(id)).getError();
        return error == null ? null : error.toString();
    }
}
