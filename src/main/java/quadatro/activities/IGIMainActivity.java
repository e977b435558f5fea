/*
 * Hosts the library's main screen: a bottom navigation bar swaps fragments supplied by the
 * IGIManager singleton into the flFragment container, and the action bar title follows the
 * selection. On a fresh start and on each new intent, the intent extras are checked first as a
 * push payload and then as a deep link. Each check that matches commits its own replace
 * transaction, so when both match, the deep-link fragment, committed last, is the one left
 * showing. The root layout pads itself by the system-bar and cutout insets. Open and exit
 * analytics events bracket the activity's lifetime.
 */
package quadatro.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewGroupCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.igotitinc.igilibraryv2.R;

import quadatro.fragments.IGIBaseFragment;
import quadatro.fragments.IGIEventsFragment;
import quadatro.fragments.IGIItemsExploreFragment;
import quadatro.model.IGIManager;

public class IGIMainActivity extends AppCompatActivity {

    /**
     * Both views are looked up in onCreate and are only valid after setContentView has run.
     */
    BottomNavigationView bottomNavigationView;
    CoordinatorLayout rootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_igi_main);
        EdgeToEdge.enable(this);

        // Logged on every onCreate, including recreation after a configuration change, so it pairs
        // with the igi_exit event sent from onDestroy.
        IGIManager.getInstance().trackEvent("igi_open");

        rootLayout = findViewById(R.id.container);
        bottomNavigationView = findViewById(R.id.bottomNavigationView);

        // Each tab replaces the container without touching the back stack, so tab switches do not
        // fire the back-stack listener, and the title is set directly below instead.
        bottomNavigationView.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                int id = item.getItemId();
                if (id == R.id.navigation_collections) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.flFragment, IGIManager.getInstance().getEventsFragment()).commit();
                } else if (id == R.id.navigation_current) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.flFragment, IGIManager.getInstance().getCurrentActivityFragment()).commit();
                } else if (id == R.id.navigation_history) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.flFragment, IGIManager.getInstance().getAccountHistoryFragment()).commit();
                } else if (id == R.id.navigation_settings) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.flFragment, IGIManager.getInstance().getSettingsFragment()).commit();
                } else if (id == R.id.navigation_more) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.flFragment, IGIManager.getInstance().getMoreFragment()).commit();
                }
                // The title comes from the menu item, not from the fragment, which keeps it in
                // step even though no back-stack change occurs.
                getSupportActionBar().setTitle(item.getTitle());
                return true;
            }
        });

        // Selecting the tab programmatically fires the listener above, which loads the events
        // fragment as the default content and sets the title before any payload is handled.
        bottomNavigationView.setSelectedItemId(R.id.navigation_collections);

        // After a back press pops a payload or deep-link fragment, this re-reads the title from
        // whatever fragment now fills the container.
        getSupportFragmentManager().addOnBackStackChangedListener(this::updateActionBarTitle);

        // Skipped on restore, because the fragment manager restores the previous fragments itself
        // and replaying the launch extras would stack a duplicate.
        if (savedInstanceState == null && getIntent() != null && getIntent().getExtras() != null){
            checkIncomingPayload(getIntent().getExtras());
        }

        if (savedInstanceState == null && getIntent() != null && getIntent().getExtras() != null) {
            if (IGIManager.getInstance().isIGIDeepLinkPayload(getIntent().getExtras())) {
                handleDeepLink(getIntent());
            }
        }

        // Installing compat inset dispatch on the root keeps window-inset delivery to its children
        // consistent across API levels before the listener below is attached.
        ViewGroupCompat.installCompatInsetsDispatch(rootLayout);

        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, (v, insets) -> {

            Insets systemBars = insets.getInsets(
                    WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());

            // Padding equals the combined system-bar and display-cutout insets, so content never
            // sits under the status bar, the navigation bar or a notch.
            v.setPadding(
                    systemBars.left,
                    systemBars.top,
                    systemBars.right,
                    systemBars.bottom
            );

            // Returning CONSUMED stops the insets from propagating, so child views do not add the
            // same padding a second time.
            return WindowInsetsCompat.CONSUMED;
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The activity already exists here, so there is no saved-state guard; any extras arriving
        // with the new intent are routed exactly as a fresh launch would route them.
        if (intent.getExtras() != null) {
            checkIncomingPayload(intent.getExtras());
        }

        if (intent.getExtras() != null) {
            if (IGIManager.getInstance().isIGIDeepLinkPayload(intent.getExtras())) {
                handleDeepLink(intent);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        IGIManager.getInstance().trackEvent("igi_exit");
    }

    /**
     * Unlike push payloads, a deep-link fragment is always added to the back stack, so Back
     * returns to the screen that was showing before the link was opened.
     */
    private void handleDeepLink(Intent intent) {

        Fragment fragment = IGIManager.getInstance().getFragmentForDeepLinkPayload(intent.getExtras());

        // A null result means the manager has no screen for this payload, and the current content
        // is left as it is.
        if (fragment != null) {

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.flFragment, fragment);
            transaction.addToBackStack(null);

            // Commit the transaction
            transaction.commit();
        }

    }

    /**
     * Routes a push payload to its fragment. Events and explore screens replace the content
     * without a back-stack entry, so Back does not return to the previous screen, while every
     * other fragment can be popped.
     */
    private void checkIncomingPayload(Bundle bundle) {

        if (IGIManager.getInstance().isIGIPayload(bundle)) {

            Fragment fragment = IGIManager.getInstance().getFragmentForPushPayload(bundle);

            if (fragment != null) {

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.flFragment, fragment);

                // Check if the fragment is either IGIEventsFragment or IGIItemsExploreFragment
                if (!isEventFragment(fragment)) {
                    // Add to back stack if it is not IGIEventsFragment or IGIItemsExploreFragment
                    transaction.addToBackStack(null);
                }

                // Commit the transaction
                transaction.commit();
            }
        }
    }

    /**
     * Matches the two list-style screens that push payloads show as top-level content rather than
     * as pushed detail screens.
     */
    private boolean isEventFragment(Fragment fragment) {
        return fragment instanceof IGIEventsFragment || fragment instanceof IGIItemsExploreFragment;
    }

    /**
     * Only fragments extending IGIBaseFragment carry a title; for any other fragment the current
     * title is kept.
     */
    private void updateActionBarTitle() {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.flFragment);

        if (currentFragment instanceof IGIBaseFragment) { // Ensure it's a valid fragment
            getSupportActionBar().setTitle(((IGIBaseFragment) currentFragment).title);
        }
    }

}
