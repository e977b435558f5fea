/*
 * Fills one list layout per location row with its name, address and distance. It inflates the
 * layout only when no recycled view is passed in, and otherwise rewrites the recycled view's
 * texts.
 */
package com.belravel.nfl.mobile.fanzone.checkin.list;

import android.content.Context;
import android.view.View;

import com.rentatix.rentatix.R;
import com.belravel.common.android.ui.ArrayListAdapter;

public class LocationsAdapter extends ArrayListAdapter<LocationRow>
{

    public LocationsAdapter(Context c) {
        super(c);
    }

    @Override
    protected View getView(View v, LocationRow row, int index) {
        if (v == null)
            v = inflate.inflate(R.layout.locations_list_item, null);
        format.formatTextView(v, R.id.locations_list_item_name, row.location.name);
        format.formatTextView(v, R.id.locations_list_item_address, row.location.address);
        format.formatTextView(v, R.id.locations_list_item_distance, row.location.distance);
        return v;
    }

}
