/*
 * Inflates the missions layout, keeps the container in the inherited fragmentContainer, and sets
 * title from the missions string resource.
 */
package quadatro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.igotitinc.igilibraryv2.R;

/**
 * The "Missions" screen that the company flag showMissions offers.
 */
public class IGIMissionsFragment extends IGIBaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentContainer = container;
        title = getString(R.string.missions);
        return inflater.inflate(R.layout.fragment_igi_missions, container, false);
    }
}
