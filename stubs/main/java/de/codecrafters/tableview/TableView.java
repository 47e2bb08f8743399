// Stands in for the de.codecrafters.tableview library (a replacement written from this app's callers):
// a vertical list of rows, the header first, then one clickable row per data row.
package de.codecrafters.tableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import de.codecrafters.tableview.listeners.TableDataClickListener;
import de.codecrafters.tableview.toolkit.SimpleTableDataAdapter;
import de.codecrafters.tableview.toolkit.SimpleTableHeaderAdapter;

public class TableView extends LinearLayout {
    private final List<TableDataClickListener> listeners = new ArrayList<>();
    private String[] headers = new String[0];
    private String[][] data = new String[0][];
    private int columnCount;
    private int headerColor;

    public TableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setHeaderAdapter(SimpleTableHeaderAdapter adapter) { headers = adapter.getHeaders(); render(); }

    public void setHeaderBackgroundColor(int color) { headerColor = color; render(); }

    public void setColumnCount(int count) { columnCount = count; render(); }

    public void addDataClickListener(TableDataClickListener listener) { listeners.add(listener); }

    public void setDataAdapter(SimpleTableDataAdapter adapter) { data = adapter.getData(); render(); }

    /**
     * Every data row becomes a plain child of this layout, so nothing scrolls or recycles, unlike
     * the library's TableView, which shows its data rows in a list view below the header.
     */
    private void render() {
        removeAllViews();
        row(headers).setBackgroundColor(headerColor);
        for (int r = 0; r < data.length; r++) {
            final int rowIndex = r;
            final String[] rowData = data[r];
            row(rowData).setOnClickListener(new OnClickListener() {
                @SuppressWarnings("unchecked")
                @Override
                public void onClick(View v) {
                    for (TableDataClickListener l : listeners) l.onDataClicked(rowIndex, rowData);
                }
            });
        }
    }

    /** Adds a row of columnCount cells (blank past the end of cells) and returns it. */
    private LinearLayout row(String[] cells) {
        LinearLayout row = new LinearLayout(getContext());
        for (int c = 0; c < columnCount; c++) {
            TextView cell = new TextView(getContext());
            cell.setText(c < cells.length ? cells[c] : "");
            cell.setPadding(4, 8, 4, 8);
            row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(row);
        return row;
    }
}
