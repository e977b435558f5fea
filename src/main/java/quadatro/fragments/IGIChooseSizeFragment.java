/*
 * Lets the user pick one option of a buy item from a list under a photo gallery header, then
 * reports it through IGIChooseSizeCallback. The item arrives serialized under "BUY_ITEM". On Done
 * the fragment pops itself from the back stack before calling back, so the caller can push another
 * picker or start a purchase.
 */
package quadatro.fragments;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.FragmentTransaction;

import com.igotitinc.igilibraryv2.R;

import quadatro.adapters.IGIChooseSizeAdapter;
import quadatro.customViews.IGIGalleryView;
import quadatro.model.IGIBuyItem;
import quadatro.model.IGIItemOptions;
import quadatro.support.IGIUtils;

public class IGIChooseSizeFragment extends IGIBaseFragment {

    private IGIBuyItem buyItem;
    /**
     * -1 means nothing is chosen; other values index itemOptions, not list rows.
     */
    private int selectedIndex = -1;
    private IGIChooseSizeCallback callback;

    public ListView listView;
    public IGIGalleryView galleryView;
    public Button doneBtn;

    public void setCallback(IGIChooseSizeCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        title = "Choose Option";

        Bundle bundle = getArguments();

        if (bundle != null) {

            // On API 33 and above the typed getSerializable overload is used; older versions use
            // the untyped one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                buyItem = (IGIBuyItem) bundle.getSerializable("BUY_ITEM", IGIBuyItem.class);
            } else {
                buyItem = (IGIBuyItem) bundle.getSerializable("BUY_ITEM");

            }

        }

        View v = inflater.inflate(R.layout.fragment_igichoose_size, container, false);

        listView = (ListView) v.findViewById(R.id.list_view);
        galleryView = new IGIGalleryView(getContext());
        // Requires the BUY_ITEM argument, since buyItem is used from here on without a check.
        galleryView.updateWithItem(buyItem);

        galleryView.clickListener = new IGIGalleryView.IGIGalleryItemClickListener() {
            @Override
            public void imageClicked(int index) {
                    // Tapping a gallery image opens its large URL in an IGIImageFragment added
                    // over the same container.
                    String imageUrl = buyItem.photos.get(index).largeUrl;

                    IGIImageFragment imageFragment = new IGIImageFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("url", imageUrl);
                    imageFragment.setArguments(bundle);

                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.add(container.getId(), imageFragment);
                    transaction.addToBackStack("IGIImageFragment");
                    transaction.commit();
            }
        };

        listView.addHeaderView(galleryView);
        IGIChooseSizeAdapter adapter = new IGIChooseSizeAdapter(getContext(), buyItem.itemOptions, selectedIndex);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The gallery header occupies position 0
                selectedIndex = position - 1;
                // A fresh adapter with the new index is set so the highlighted row moves to the
                // tapped option.
                listView.setAdapter(new IGIChooseSizeAdapter(getContext(), buyItem.itemOptions, selectedIndex));
            }
        });


        doneBtn = (Button) v.findViewById(R.id.done_btn);
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done does nothing but warn until an option has been tapped.
                if (selectedIndex < 0) {
                    IGIUtils.showPromptForTitleAndMessage("Alert!", "Please select a size option.", getContext());
                } else {
                    // Pops first so that a picker pushed by the callback is not removed by this
                    // pop.
                    getActivity().getSupportFragmentManager().popBackStackImmediate();
                    if (callback != null) callback.optionSelected(buyItem.itemOptions.get(selectedIndex));
                }
            }
        });

        return v;
    }

    public interface IGIChooseSizeCallback {
        void optionSelected(IGIItemOptions option);
    }

}
