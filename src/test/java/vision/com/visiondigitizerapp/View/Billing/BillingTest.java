/*
 * Tests the billing screen reached from the welcome menu, using the server's starting data: one
 * uninvoiced order, one paid invoice and one unpaid invoice. assertRows compares the table's data
 * rows, each joined with '|', against expected strings. The tests switch the billing spinner
 * between its four filters, read the totals, and generate an invoice from a clicked row.
 */
package vision.com.visiondigitizerapp.View.Billing;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import vision.com.visiondigitizerapp.AppCase;
import vision.com.visiondigizerapp.R;

public class BillingTest extends AppCase {
    private void open() throws Exception {
        login();
        click(R.id.btn_view_billing);
    }

    private void assertRows(String... rows) {
        assertEquals(rows.length, tableRows());
        // r + 1 skips the header row. A cell that texts leaves out, because it is hidden or empty
        // without a hint, drops from the join; that is why an unpaid invoice has five parts and no
        // paid date.
        for (int r = 0; r < rows.length; r++) assertEquals(rows[r], String.join("|", tableRow(r + 1)));
    }

    /** Billing: each of the four filters shows its rows. */
    @Test
    public void filters() throws Exception {
        open();
        // Before any selection, the screen shows uninvoiced orders under their own header.
        assertEquals(Arrays.asList("S#", "Order#", "RDate", "SentDate", "DesignName", "Price"), tableRow(0));
        assertRows("1|1006|2025-03-10|2025-03-12|Club Badge|150");
        select(R.id.billing, "All Invoices");
        // The header changes with the filter, so order tables and invoice tables have different
        // columns.
        assertEquals(Arrays.asList("S#", "Invoice#", "Invoice Date", "Total Payable", "Status", "Paid Date"), tableRow(0));
        assertRows("1|501|2025-02-12|40|Paid|2025-02-20", "2|502|2025-02-16|32.5|Unpaid");
        select(R.id.billing, "Unpaid Invoices");
        assertRows("1|502|2025-02-16|32.5|Unpaid");
        select(R.id.billing, "Paid Invoices");
        assertRows("1|501|2025-02-12|40|Paid|2025-02-20");
        select(R.id.billing, "Uninvoiced Orders");
        assertRows("1|1006|2025-03-10|2025-03-12|Club Badge|150");
    }

    /** Billing: business and payable show the unpaid sum, paid the paid sum. */
    @Test
    public void totals() throws Exception {
        open();
        // With one unpaid and one paid invoice, business and payable both equal the unpaid amount,
        // and paid equals the paid one.
        assertEquals("$ 32.5", text(R.id.totalbusiness));
        assertEquals("$ 40", text(R.id.totalpayed));
        assertEquals("$ 32.5", text(R.id.totalpayable));
    }

    /** Billing: a clicked uninvoiced row plus "generate invoice" becomes an unpaid invoice. */
    @Test
    public void generateInvoice() throws Exception {
        open();
        // Row 1 is the only uninvoiced order, priced 150.
        clickRow(1);
        click(R.id.generate_invoice);
        assertEquals("Invoice Generated", ShadowToast.getTextOfLatestToast());
        select(R.id.billing, "Unpaid Invoices");
        assertEquals(2, tableRows());
        List<String> row = tableRow(2);
        // Cells 1, 3 and 4 are the invoice number, total payable and status; the new invoice here
        // gets number 503.
        assertEquals("503|150|Unpaid", row.get(1) + "|" + row.get(3) + "|" + row.get(4));
        select(R.id.billing, "Uninvoiced Orders");
        assertEquals(0, tableRows());
        activity.onBackPressed();
        click(R.id.btn_view_billing);
        // Payable is read on a freshly opened screen: the 32.5 unpaid before plus the new 150
        // gives 182.5.
        assertEquals("$ 182.5", text(R.id.totalpayable));
    }

    /** Billing: under an invoice filter "generate invoice" refuses and makes no invoice. */
    @Test
    public void generateRefusedForInvoices() throws Exception {
        open();
        select(R.id.billing, "Unpaid Invoices");
        // Row 1 here is an invoice, not an order, so generating an invoice must be refused.
        clickRow(1);
        click(R.id.generate_invoice);
        assertEquals("Sorry Invoice Allready Generated", ShadowToast.getTextOfLatestToast());
        assertRows("1|502|2025-02-16|32.5|Unpaid");
        activity.onBackPressed();
        click(R.id.btn_view_billing);
        // The payable total is unchanged, so no invoice was added on the server either.
        assertEquals("$ 32.5", text(R.id.totalpayable));
    }
}
