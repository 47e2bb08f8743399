// Stands in for the fr.ganfra.materialspinner library (a replacement written from this app's callers).
// With android:hint set, selection position 0 shows the hint (getSelectedItem() is the hint text) and
// adapter item i sits at position i + 1, while getCount()/getItemAtPosition() speak of the adapter's
// own items. Without a hint it is a plain Spinner.
package fr.ganfra.materialspinner;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

public class MaterialSpinner extends Spinner {
    private String hint;
    private SpinnerAdapter items;

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads android:hint; the library takes its hint from its own ms_hint attribute and also
        // draws a floating label, which this stub lacks.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        CharSequence text = a.getText(0);
        a.recycle();
        hint = text == null ? null : text.toString();
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        items = adapter;
        super.setAdapter(hint == null || adapter == null ? adapter : new HintAdapter());
    }

    // Internally Spinner uses mItemCount and getAdapter(); only accessibility events read getCount().
    @Override
    public int getCount() {
        return hint == null || items == null ? super.getCount() : items.getCount();
    }

    @Override
    public Object getItemAtPosition(int position) {
        return hint == null || items == null ? super.getItemAtPosition(position) : items.getItem(position);
    }

    /** The app's adapter with the hint put in front of it as item 0. */
    private class HintAdapter extends BaseAdapter {
        @Override public int getCount() { return items.getCount() + 1; }
        @Override public Object getItem(int position) { return position == 0 ? hint : items.getItem(position - 1); }
        @Override public long getItemId(int position) { return position; }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return position == 0 ? hintView(android.R.layout.simple_list_item_1, parent)
                    : items.getView(position - 1, convertView, parent);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return position == 0 ? hintView(android.R.layout.simple_spinner_dropdown_item, parent)
                    : items.getDropDownView(position - 1, convertView, parent);
        }

        private View hintView(int layout, ViewGroup parent) {
            TextView view = (TextView) LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            view.setText(hint);
            return view;
        }
    }
}
