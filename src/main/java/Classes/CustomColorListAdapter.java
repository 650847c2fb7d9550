package Classes;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

/**
 * List of theme colours for the colour pickers: each row is the given layout filled with its
 * colour, and getItem gives the colour string ("#rrggbb") that the pickers store.
 */
public class CustomColorListAdapter extends ArrayAdapter<String> {
    private final int resource;

    public CustomColorListAdapter(Context context, int resource, String[] colors) {
        super(context, resource, colors);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null)
            row = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        row.setBackgroundColor(Color.parseColor(getItem(position)));
        return row;
    }
}
