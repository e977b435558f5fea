/*
 * Keeps fragments and their titles in two parallel lists filled by addFrag, and hands the stored
 * fragment instance to ViewPager2 for each position.
 */
package quadatro.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a tabbed screen, each a fragment with its tab title, in the order they are added.
 */
public class MyItemsViewPagerAdapter extends FragmentStateAdapter {
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public MyItemsViewPagerAdapter(FragmentActivity activity) {
        super(activity);
    }

    /**
     * The caller must report pages added after the adapter is attached as a data change before
     * they show.
     */
    public void addFrag(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    /**
     * An index at or beyond the number of added tabs throws IndexOutOfBoundsException.
     */
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
