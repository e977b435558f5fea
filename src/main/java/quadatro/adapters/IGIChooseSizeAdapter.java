/*
 * Binds each size option to a recycled or newly inflated row showing its name, its remaining
 * count, and a check mark on the one index chosen at construction.
 */
package quadatro.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.igotitinc.igilibraryv2.R;

import java.util.ArrayList;

import quadatro.model.IGIItemOptions;

/**
 * The size options of an item, the selected one checked; sold-out options read "Sold out".
 */
public class IGIChooseSizeAdapter extends ArrayAdapter<IGIItemOptions> {
    private final int selectedIndex;

    public IGIChooseSizeAdapter(Context context, ArrayList<IGIItemOptions> options, int selectedIndex) {
        super(context, R.layout.igi_size_list_item, options);
        this.selectedIndex = selectedIndex;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.igi_size_list_item, parent, false);
        // A positive remaining count of 3 reads "3 left", while zero or less reads "Sold out".
        IGIItemOptions option = getItem(position);
        ((TextView) view.findViewById(R.id.size_name)).setText(option.name);
        ((TextView) view.findViewById(R.id.size_remaining)).setText(option.remaining > 0 ? option.remaining + " left" : "Sold out");
        // INVISIBLE keeps the check's space so every name lines up, and a selectedIndex outside
        // the list checks no row.
        view.findViewById(R.id.size_check).setVisibility(position == selectedIndex ? View.VISIBLE : View.INVISIBLE);
        return view;
    }
}
