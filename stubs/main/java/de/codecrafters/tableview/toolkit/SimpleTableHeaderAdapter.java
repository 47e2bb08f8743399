// Stands in for the de.codecrafters.tableview library (a replacement written from this app's callers).
package de.codecrafters.tableview.toolkit;

import android.content.Context;

public class SimpleTableHeaderAdapter {
    private final String[] headers;

    /**
     * Context is ignored here; the library's header adapter keeps it for building header views.
     */
    public SimpleTableHeaderAdapter(Context context, String... headers) {
        this.headers = headers;
    }

    public String[] getHeaders() {
        return headers;
    }
}
