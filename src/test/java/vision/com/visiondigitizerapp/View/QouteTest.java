/*
 * Exercises the quotes list and its details, editing a quote, and converting digitizing, vector
 * and patches quotes into orders, against the three quotes the list serves. Each test logs in,
 * opens the list, taps a row, acts on the details screen, and moves between fragments with back()
 * or welcome(). back() pops the fragment back stack, and welcome() backs out to the welcome
 * screen. Dialog results are read and dismissed through dialogMessage(), and every new record is
 * expected as number 1007 dated today. The failing-server tests switch the answers after a screen
 * has loaded, then check that the next screen or submit keeps the user where expected.
 */
package vision.com.visiondigitizerapp.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import vision.com.visiondigitizerapp.AppCase;
import vision.com.visiondigitizerapp.View.ConvertQoute.ConvertPatch;
import vision.com.visiondigitizerapp.View.ConvertQoute.ConvertToQoute;
import vision.com.visiondigitizerapp.View.EditQoutes.EditQoute;
import vision.com.visiondigizerapp.R;

public class QouteTest extends AppCase {
    /**
     * Today's date in yyyy-MM-dd, matched against the date on each new record. It is computed once
     * per test instance.
     */
    private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    /** Quotes list -> the tapped quote's details. */
    @Test
    public void listShowsQuotesAndRowOpensDetails() throws Exception {
        login();
        click(R.id.btn_view_qoute);
        // Row 0 is the header row, and data rows are numbered from 1.
        assertEquals(Arrays.asList("S#", "Order#", "Recived Date", "Design Name", "Status", "Quantity", "SentDate", "Price"),
                tableRow(0));
        assertEquals(3, tableRows());
        // Row 1 is the digitizing quote 1001, row 2 the vector quote and row 3 the patches quote
        // used by the tests below.
        assertEquals(Arrays.asList("1", "1001", "2025-03-03", "Eagle Logo", "Quoted", "2025-03-04", "$25"), tableRow(1));
        assertEquals("1003", tableRow(3).get(1));
        clickRow(1);
        assertTrue(screen() instanceof ViewQouteDetails);
        assertShows("1001", "Eagle Logo", "dqoute", "PO-7781", "2025-03-03", "3.5", "4",
                "9800", "6200", "Cotton", "Left Chest", "DST", "Keep the wing lines sharp", "Card on file", "2025-03-04",
                "Price:$ 25 USD", "Option A3.5", "Option B2.5", "eagle.jpg", "Edit quote", "Proceed to order");
        // A quote that is neither edited nor converted hides both the edit note and the conversion
        // note.
        assertEquals(View.GONE, find(R.id.txt_ref).getVisibility());
        assertEquals(View.GONE, find(R.id.txt_convert_ref).getVisibility());
    }

    /** Edit a quote with new art; the original then shows the edit note, the list and details the new record. */
    @Test
    public void editQuote() throws Exception {
        openQuote(1);
        click(R.id.edit_qoute);
        assertTrue(screen() instanceof EditQoute);
        assertEquals("Eagle Logo", text(R.id.et_qoute_dname));
        assertEquals("PO-7781", text(R.id.po_qoute));
        assertEquals("3.5", text(R.id.height_qoute_inches));
        assertEquals("Cotton", selected(R.id.select_febric));
        assertEquals("Left Chest", selected(R.id.select_placement));
        assertEquals("DST", selected(R.id.required_format));
        // Name, format and art are changed while fabric is left alone, so the new record must show
        // both the changes and the kept Cotton.
        type(R.id.et_qoute_dname, "Eagle Logo Small");
        select(R.id.required_format, "PES");
        pickImage(R.id.btn_upload, "/storage/emulated/0/Pictures/eagle2.jpg");
        click(R.id.btn_submit);
        assertEquals("Your Qoute Updated Successfully", dialogMessage());

        // Going back lands on the original quote's details, which now show the edit note with
        // today's date and 1007 and hide the edit button.
        back();
        assertEquals(View.VISIBLE, find(R.id.txt_ref).getVisibility());
        assertEquals(today + " 1007", text(R.id.txt_date_number));
        assertEquals(View.GONE, find(R.id.edit_qoute).getVisibility());
        back();
        assertEquals(4, tableRows());
        // subList(1, 4) takes columns 1 to 3: order number, received date and design name.
        assertEquals(Arrays.asList("1007", today, "Eagle Logo Small"), tableRow(4).subList(1, 4));
        clickRow(4);
        // The new quote's status reads New and its art is the newly picked eagle2.jpg.
        assertShows("Eagle Logo Small", "PES", "Cotton", "New", "eagle2.jpg");
    }

    /** Proceed on a digitizing quote converts it into a digitizing order. */
    @Test
    public void convertQuoteToOrder() throws Exception {
        openQuote(1);
        click(R.id.btn_proceed);
        assertTrue(screen() instanceof ConvertToQoute);
        assertEquals("Eagle Logo", text(R.id.et_convert_dname));
        assertEquals("Left Chest", selected(R.id.convert_select_placement));
        click(R.id.btn_convert_submit);
        assertEquals("Your Qoute Converted To Order", dialogMessage());

        back();
        // After conversion the quote shows the conversion note and hides both proceed and edit.
        assertEquals(View.VISIBLE, find(R.id.txt_convert_ref).getVisibility());
        assertEquals(today + " 1007", text(R.id.txt_convert_datenum));
        assertEquals(View.GONE, find(R.id.btn_proceed).getVisibility());
        assertEquals(View.GONE, find(R.id.edit_qoute).getVisibility());
        // welcome() backs out to the welcome screen so the order lists can be opened.
        welcome();
        click(R.id.btn_view_digit_order);
        assertEquals(2, tableRows());
        assertEquals(Arrays.asList("1007", today, "Eagle Logo"), tableRow(2).subList(1, 4));
    }

    /** Proceed on a patches quote converts it into a patch order. */
    @Test
    public void convertPatchQuote() throws Exception {
        openQuote(3);
        click(R.id.btn_proceed);
        assertTrue(screen() instanceof ConvertPatch);
        assertEquals("Fire Dept Patch", text(R.id.et_convertp_dname));
        assertEquals("50", text(R.id.et_patches_qty));
        assertEquals("Jacket Back", selected(R.id.convertp_select_placement));
        click(R.id.btn_convertp_submit);
        assertEquals("Your Qoute Converted To Patch Order", dialogMessage());

        back();
        assertEquals(today + " 1007", text(R.id.txt_convert_datenum));
        assertEquals(View.GONE, find(R.id.btn_proceed).getVisibility());
        welcome();
        click(R.id.btn_view_patch_order);
        assertEquals(2, tableRows());
        assertEquals(Arrays.asList("1007", today, "Fire Dept Patch"), tableRow(2).subList(1, 4));
        // Column 5 of the patch list carries the converted quantity, 50.
        assertEquals("50", tableRow(2).get(5));
    }

    /** Proceed routing: a vector quote goes to ConvertToQoute and its order to the vector list. */
    @Test
    public void vectorQuoteConvertsIntoVectorOrder() throws Exception {
        // Row 2 is the vector quote. Proceed still opens ConvertToQoute, but order 1007 lands in
        // the vector list.
        openQuote(2);
        click(R.id.btn_proceed);
        assertTrue(screen() instanceof ConvertToQoute);
        assertEquals("AI", selected(R.id.convert_required_format));
        click(R.id.btn_convert_submit);
        welcome();
        click(R.id.btn_view_vector_order);
        assertEquals(Arrays.asList("1007", today, "Bakery Sign"), tableRow(2).subList(1, 4));
    }

    /** After an urgent patches quote is converted, the cleared form sends the next one as not urgent. */
    @Test
    public void convertPatchAfterUrgentOne() throws Exception {
        openQuote(3);
        click(R.id.btn_proceed);
        click(R.id.btn_convertp_submit);
        assertEquals("Your Qoute Converted To Patch Order", dialogMessage());
        // The first conversion's request must carry urgent=Yes between ampersands.
        assertTrue(lastRequest("convertToPatchOrder.php").contains("&urgent=Yes&"));
        type(R.id.et_convertp_dname, "Fire Dept Patch Small");
        type(R.id.et_patches_qty, "20");
        click(R.id.btn_convertp_submit);
        assertEquals("Your Qoute Converted To Patch Order", dialogMessage());
        // The second submit from the same form must send an empty urgent value. The request itself
        // is the failure message.
        assertTrue(lastRequest("convertToPatchOrder.php"), lastRequest("convertToPatchOrder.php").contains("&urgent=&"));
    }

    /** Details, edit and conversion of a digitizing quote survive an empty answer and an error status. */
    @Test
    public void digitizingQuoteSurvivesFailingServer() throws Exception {
        openQuote(1);
        // An empty list answer still lets proceed open the conversion screen.
        answerAll(200, "[]");
        click(R.id.btn_proceed);
        assertTrue(screen() instanceof ConvertToQoute);
        back();
        // With every answer an error, the conversion submit stays on ConvertToQoute and the edit
        // submit stays on EditQoute.
        answerAll(500, "");
        click(R.id.btn_proceed);
        click(R.id.btn_convert_submit);
        assertTrue(screen() instanceof ConvertToQoute);
        back();
        click(R.id.edit_qoute);
        click(R.id.btn_submit);
        assertTrue(screen() instanceof EditQoute);
    }

    /** Edit and conversion of a patches quote and the quotes list survive an empty answer and an error status. */
    @Test
    public void patchesQuoteSurvivesFailingServer() throws Exception {
        openQuote(3);
        answerAll(200, "[]");
        click(R.id.edit_qoute);
        assertTrue(screen() instanceof EditQoute);
        back();
        click(R.id.btn_proceed);
        assertTrue(screen() instanceof ConvertPatch);
        back();
        answerAll(500, "");
        click(R.id.btn_proceed);
        click(R.id.btn_convertp_submit);
        assertTrue(screen() instanceof ConvertPatch);
        back();
        // The second back step returns to the quotes list, which under the error answers is
        // expected to show no rows.
        back();
        assertTrue(screen() instanceof ViewQoute);
        assertEquals(0, tableRows());
    }

    /** Quote details answered with an empty list show no quote, and proceed then stays put. */
    @Test
    public void detailsOfUnknownQuote() throws Exception {
        login();
        click(R.id.btn_view_qoute);
        // The empty answer starts after the list is drawn, so row 1 can still be tapped while its
        // details load nothing.
        answerAll(200, "[]");
        clickRow(1);
        assertEquals("", text(R.id.dname));
        click(R.id.btn_proceed);
        assertTrue(screen() instanceof ViewQouteDetails);
    }

    /**
     * Logs in, opens the quotes list and taps the given data row, counted from 1.
     */
    private void openQuote(int row) throws Exception {
        login();
        click(R.id.btn_view_qoute);
        clickRow(row);
    }

    /**
     * Passes when every text is among shown(). The failure message lists all shown texts.
     */
    private void assertShows(String... texts) {
        assertTrue(shown().toString(), shown().containsAll(Arrays.asList(texts)));
    }

    private String selected(int spinner) {
        return ((Spinner) find(spinner)).getSelectedItem().toString();
    }

    /**
     * Reads the latest dialog's message and dismisses the dialog, so the next click reaches the
     * screen beneath it.
     */
    private String dialogMessage() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.dismiss();
        return message;
    }

    /**
     * Pops the fragment back stack directly instead of sending a back press, then settles before
     * the screen is read.
     */
    private void back() throws Exception {
        activity.getSupportFragmentManager().popBackStack();
        settle();
    }

    /**
     * Presses back until WelcomeFragment is on screen, at most 9 times, so the loop ends even if
     * that screen is never reached.
     */
    private void welcome() throws Exception {
        for (int i = 0; i < 9 && !(screen() instanceof WelcomeFragment); i++) {
            activity.onBackPressed();
            settle();
        }
    }
}
