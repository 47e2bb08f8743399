// Stands in for the de.codecrafters.tableview library (a replacement written from this app's callers).
package de.codecrafters.tableview.listeners;

public interface TableDataClickListener<T> {
    void onDataClicked(int rowIndex, T clickedData);
}
