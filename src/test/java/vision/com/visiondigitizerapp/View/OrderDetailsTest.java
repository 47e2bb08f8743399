/*
 * Drives the digitizing, vector and patch order flows from each order list through the details
 * screen to the edit screen, checking the shown texts against the records the back end serves. It
 * also checks that the lists and details keep working when that back end fails. Each edit test
 * chains three helpers in a fixed order. details() logs in and opens the list's single row, and
 * filled() compares the edit screen's widgets against id/value pairs. edit() then renames the
 * design, submits, and walks back to check the edit note and the new record 1007. assertShown() is
 * the shared check that every expected string appears among the shown texts.
 */
package vision.com.visiondigitizerapp.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import vision.com.visiondigitizerapp.AppCase;
import vision.com.visiondigizerapp.R;

public class OrderDetailsTest extends AppCase {

    /** Digitizing list -> details of 1004 -> edit screen filled -> edit sent and noted. */
    @Test
    public void editDigitizingOrder() throws Exception {
        details(R.id.btn_view_digit_order, "Team Crest", "PO-7790", "4", "6", "Denim", "Cap Front", "EMB",
                "Use satin for the outline", "Card on file");
        click(R.id.btn_edit_order);
        // Pairs alternate a view id and its expected text. Width is checked here as 4 even though
        // it is not among the values passed to details() above.
        filled(R.id.et_qoute_dname, "Team Crest", R.id.po_qoute, "PO-7790", R.id.height_qoute_inches, "4",
                R.id.width_qoute_inches, "4", R.id.numberof_qoute_colors, "6", R.id.select_febric, "Denim",
                R.id.select_placement, "Cap Front", R.id.required_format, "EMB",
                R.id.design_qoute_instructions, "Use satin for the outline", R.id.payment_qoute_instructions, "Card on file");
        edit(R.id.btn_edit_order, "PO-7790", "Denim", "Cap Front", "EMB", "Use satin for the outline");
    }

    /** Vector list -> details of 1005 -> edit screen filled -> edit sent and noted. */
    @Test
    public void editVectorOrder() throws Exception {
        details(R.id.btn_view_vector_order, "Cafe Menu Art", "PO-7791", "2", "EPS", "Trace the hand-drawn cup", "Invoice me");
        click(R.id.btn_edit_order);
        filled(R.id.et_qoute_dname, "Cafe Menu Art", R.id.po_qoute, "PO-7791", R.id.numberof_qoute_colors, "2",
                R.id.required_format, "EPS", R.id.design_qoute_instructions, "Trace the hand-drawn cup",
                R.id.payment_qoute_instructions, "Invoice me");
        edit(R.id.btn_edit_order, "PO-7791", "EPS", "Trace the hand-drawn cup", "Invoice me");
    }

    /** Patch list -> details of 1006 -> edit screen filled -> edit sent and noted. */
    @Test
    public void editPatchOrder() throws Exception {
        details(R.id.btn_view_patch_order, "Club Badge", "PO-7792", "3.5", "Cotton", "Left Chest", "DST", "100",
                "Austin Runners Club", "210 Main Street, Austin, TX 73301", "Gold thread for the star");
        click(R.id.btn_edit_patch);
        // The edit screen also holds values the details list above did not check: width 3, colours
        // 4 and payment "Card on file".
        filled(R.id.et_qoute_dname, "Club Badge", R.id.po_qoute, "PO-7792", R.id.height_qoute_inches, "3.5",
                R.id.width_qoute_inches, "3", R.id.numberof_qoute_colors, "4", R.id.select_febric, "Cotton",
                R.id.select_placement, "Left Chest", R.id.required_format, "DST", R.id.patches_qoute_quantity, "100",
                R.id.title_qoute_company_name, "Austin Runners Club",
                R.id.shipping_qoute_address, "210 Main Street, Austin, TX 73301",
                R.id.design_qoute_instructions, "Gold thread for the star", R.id.payment_qoute_instructions, "Card on file");
        edit(R.id.btn_edit_patch, "PO-7792", "Cotton", "Left Chest", "DST", "100", "Austin Runners Club");
    }

    /** Order lists and details survive a back end that answers with an error status or a record without its edit flag. */
    @Test
    public void ordersSurviveFailingServer() throws Exception {
        login();
        // The list is loaded with a 200 answer first so row 1 exists to click. The 500 answers
        // start only after the list is drawn, so they hit the details screen, not the list.
        answerAll(200, "[{\"number\":\"1004\"}]");
        click(R.id.btn_view_digit_order);
        answerAll(500, "");
        clickRow(1);
        assertTrue(screen() instanceof ViewDigitizingOrderDetails);
        back();
        // The list, reached again while the back end answers 500, is expected to show no rows
        // instead of crashing.
        assertEquals(0, tableRows());
        back();
        click(R.id.btn_view_vector_order);
        assertEquals(0, tableRows());
        back();
        // Switching back to 200 with record 1006 before opening the patch list gives one row whose
        // details show 1006.
        answerAll(200, "[{\"number\":\"1006\"}]");
        click(R.id.btn_view_patch_order);
        clickRow(1);
        assertEquals("1006", text(R.id.txt_onumber));
        back();
        // The back step above ran under 200, so the list still has row 1 to click when the 500
        // answers start.
        answerAll(500, "");
        clickRow(1);
        assertTrue(screen() instanceof ViewPatchOrderDetails);
        back();
        assertEquals(0, tableRows());
    }

    /**
     * Uses the activity's back press, then settle(), as every navigation step here does before the
     * screen is read.
     */
    private void back() throws Exception {
        activity.onBackPressed();
        settle();
    }

    /** Logs in, opens the list's only row and checks that its details show the stored values. */
    private void details(int list, String... values) throws Exception {
        login();
        click(list);
        assertEquals(1, tableRows());
        clickRow(1);
        assertShown(values);
    }

    /** Checks the edit screen's fields (id, value pairs): texts and spinner selections. */
    private void filled(Object... pairs) {
        // Both sides are collected into lists and compared once, so a failure prints every
        // mismatched field together instead of stopping at the first.
        List<String> expected = new ArrayList<String>(), actual = new ArrayList<String>();
        // pairs must alternate an Integer id and a String value. An odd length or a swapped pair
        // throws instead of asserting.
        for (int i = 0; i < pairs.length; i += 2) {
            View view = find((Integer) pairs[i]);
            expected.add((String) pairs[i + 1]);
            // Spinners are read by their selected item. Every other view is cast to TextView,
            // which covers EditText fields.
            actual.add(view instanceof Spinner ? ((Spinner) view).getSelectedItem().toString()
                    : ((TextView) view).getText().toString());
        }
        assertEquals(expected, actual);
    }

    /** Renames the design and sends the edit; the details then show the edit note and the new order the values kept. */
    private void edit(int editButton, String... kept) throws Exception {
        type(R.id.et_qoute_dname, "Renamed");
        click(R.id.btn_submit);
        // The update dialog must show this message. button2 dismisses it before the back press
        // returns to the original order's details.
        assertEquals("Your Order Updated Successfully", text(android.R.id.message));
        click(android.R.id.button2);
        activity.onBackPressed();
        settle();
        // The edited original now shows its edit note. Its date-and-number text must equal today's
        // yyyy-MM-dd date followed by " 1007", and replaceAll collapses any line breaks or runs of
        // spaces between the two parts.
        assertEquals(View.VISIBLE, find(R.id.txt_ref).getVisibility());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 1007",
                text(R.id.txt_date_number).replaceAll("\\s+", " "));
        // The original's edit button is hidden once the edit is sent.
        assertEquals(View.GONE, find(editButton).getVisibility());
        activity.onBackPressed();
        settle();
        // Row 2 is the new record below the single row 1, and column 1 holds its order number.
        assertEquals("1007", tableRow(2).get(1));
        clickRow(2);
        // The new record must show the kept values plus the new name "Renamed". The list is copied
        // because Arrays.asList cannot grow.
        List<String> values = new ArrayList<String>(Arrays.asList(kept));
        values.add("Renamed");
        assertShown(values.toArray(new String[0]));
    }

    /**
     * removeAll drops every copy of each shown text, so what is left is exactly the expected
     * values not on screen. Comparing with an empty list prints them on failure.
     */
    private void assertShown(String... values) {
        List<String> missing = new ArrayList<String>(Arrays.asList(values));
        missing.removeAll(shown());
        assertEquals("not shown", new ArrayList<String>(), missing);
    }
}
