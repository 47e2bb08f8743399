// Stands in for the de.codecrafters.tableview library (a replacement written from this app's callers).
package de.codecrafters.tableview.toolkit;

import android.content.Context;

public class SimpleTableDataAdapter {
    private final String[][] data;

    /**
     * Context is ignored here; the library's adapter keeps it for building cell views.
     */
    public SimpleTableDataAdapter(Context context, String[][] data) {
        this.data = data;
    }

    public String[][] getData() {
        return data;
    }
}
