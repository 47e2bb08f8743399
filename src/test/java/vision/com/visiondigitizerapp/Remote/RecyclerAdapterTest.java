/*
 * Checks what the two quote list adapters bind into each row. A fixed JSON list is parsed into
 * Qoutes with Gson, and an adapter is attached to a RecyclerView created with a started
 * MainActivity as its context. The texts of each laid-out row are then read back. show builds and
 * lays out the list, and row collects one child's texts in view order with AppCase.texts.
 */
package vision.com.visiondigitizerapp.Remote;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import vision.com.visiondigitizerapp.AppCase;
import vision.com.visiondigitizerapp.Model.Qoutes;

public class RecyclerAdapterTest extends AppCase {
    /**
     * Keys follow the Qoutes fields that Gson fills; the first entry has an empty quantity.
     */
    private static final String QOUTES = "[{\"number\":\"1001\",\"date\":\"2025-03-01\",\"dname\":\"Eagle Logo\","
            + "\"quantity\":\"\",\"sentDate\":\"2025-03-04\",\"price\":\"25\",\"status\":\"Sent\"},"
            + "{\"number\":\"1003\",\"date\":\"2025-03-08\",\"dname\":\"Fire Dept Patch\",\"quantity\":\"50\","
            + "\"sentDate\":\"2025-03-10\",\"price\":\"120\",\"status\":\"Pending\"}]";

    /** RecyclerAdapter: each quote row shows number, design, date, status, sent date and price. */
    @Test
    public void bindsQuoteRows() throws Exception {
        RecyclerView list = show(new RecyclerAdapter(qoutes()));
        // Prices gain a leading dollar sign, and the last text is the row's button label.
        assertEquals(Arrays.asList("1001", "Eagle Logo", "2025-03-01", "Sent", "2025-03-04", "$25", "View"), row(list, 0));
        assertEquals(Arrays.asList("1003", "Fire Dept Patch", "2025-03-08", "Pending", "2025-03-10", "$120", "View"),
                row(list, 1));
    }

    /** RecyclerAdapterPatch: each patch row also shows the quantity. */
    @Test
    public void bindsPatchRows() throws Exception {
        RecyclerView list = show(new RecyclerAdapterPatch(qoutes()));
        // The patch adapter puts the quantity after the date, so its rows have one cell more than
        // plain quote rows.
        assertEquals(Arrays.asList("1003", "Fire Dept Patch", "2025-03-08", "50", "Pending", "2025-03-10", "$120", "View"),
                row(list, 1));
    }

    private static List<Qoutes> qoutes() {
        return new Gson().fromJson(QOUTES, new TypeToken<List<Qoutes>>() {}.getType());
    }

    private RecyclerView show(RecyclerView.Adapter<?> adapter) throws Exception {
        // Needed only for a context; the list is never attached to the activity's window.
        start();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // RecyclerView creates and binds row views only during layout, so without measure and
        // layout getChildAt would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static List<String> row(RecyclerView list, int position) {
        // The child index equals the adapter position only because both rows fit on the laid-out
        // area and nothing has scrolled.
        return texts(list.getChildAt(position), new ArrayList<String>());
    }
}
