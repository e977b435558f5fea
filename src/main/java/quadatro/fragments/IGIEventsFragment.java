/*
 * Shows a sorted list of event collections fetched from IGIManager, with a fixed row of mini tiles
 * above it and an optional push-notification switch. onViewCreated wires the views and listeners
 * and then calls getEvents. The fetch callback stores the list in the events field and rebuilds
 * the adapter in loadEventsListView, and row taps read that same field by position. Every screen
 * opened from here is added on top of this one in the container saved in onCreateView. The switch
 * goes through a confirmation step and a server update that puts the switch back if the update
 * fails.
 */
package quadatro.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.igotitinc.igilibraryv2.R;

import quadatro.adapters.IGIEventsListViewAdapter;
import quadatro.model.IGIEventObject;
import quadatro.model.IGIManager;
import quadatro.support.IGIRecyclerItemClickListener;
import quadatro.support.IGIUtils;

import java.util.ArrayList;
import java.util.Collections;

public class IGIEventsFragment extends IGIBaseFragment {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    int pageNo = 1;
    int perPage = 50;
    /**
     * Holds the sorted result of the last successful fetch and stays null until the first
     * callback. Row taps index into it by adapter position, so it must be the same list the
     * adapter was built from.
     */
    private ArrayList<IGIEventObject> events;
    private IGIEventsListViewAdapter adapter;
    private RecyclerView.LayoutManager mLayoutManager;
    RecyclerView eventsRecyclerView;
    TextView noEventsTextView;
    SwitchCompat notificationsSwitch;
    ConstraintLayout notificationsView;

    //Mini Tiles Views
    FrameLayout miniTilesView;
    RecyclerView miniTilesRecyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Saved so that every later transaction adds its fragment to this same container id; the
        // auto-open check in loadEventsListView also compares against it.
        fragmentContainer = container;

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_events_revised, fragmentContainer, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        title = "Collections";
        setActionBarTitle(title);

        miniTilesView = (FrameLayout) view.findViewById(R.id.mini_tiles_view);

        miniTilesRecyclerView = (RecyclerView) view.findViewById(R.id.mini_titles_recycler_view);
        miniTilesRecyclerView.setHasFixedSize(true);

        // use a single-row horizontal grid layout manager that doesn't scroll
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1, GridLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };

        miniTilesRecyclerView.setLayoutManager(gridLayoutManager);

        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.tile_spacing);
        miniTilesRecyclerView.addItemDecoration(new IGIItemsExploreFragment.EqualSpacingItemDecoration(spacingInPixels));

        // The tile adapter reports the tapped tile's position, and miniTileClicked turns that
        // position into a screen.
        IGIItemsExploreFragment.IGIMiniTilesAdapter miniTilesAdapter = new IGIItemsExploreFragment.IGIMiniTilesAdapter(new IGIOnMiniTileClickListener() {
            @Override
            public void onMiniTileClick(int viewLocation) {
                miniTileClicked(viewLocation);
            }
        });
        miniTilesRecyclerView.setAdapter(miniTilesAdapter);

        //create views
        eventsRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        eventsRecyclerView.setHasFixedSize(true);

        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(getActivity());
        eventsRecyclerView.setLayoutManager(mLayoutManager);
        notificationsView = (ConstraintLayout) view.findViewById(R.id.notifications_view);
        notificationsSwitch = (SwitchCompat) view.findViewById(R.id.notifications_switch);
        notificationsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean newValue) {
                // Only changes made by the user's touch go on. The programmatic setChecked calls
                // (initial state, cancel, error rollback) would otherwise send another server
                // update.
                if (!compoundButton.isPressed()) { return; }
                notificationsSwitchChanged(newValue, compoundButton);
            }
        });

        //new item click listener
        eventsRecyclerView.addOnItemTouchListener(
                new IGIRecyclerItemClickListener(getActivity(), new IGIRecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Safe only while events is the list the current adapter was built from.
                        // Both are replaced together in getEvents and loadEventsListView.
                        IGIEventObject event = events.get(position);
                        // A promotion opens its deep link outside the app. Any other event is
                        // tracked and opens the explorer with a back stack entry, so Back returns
                        // to this list.
                        if (event.isPromotion) {
                            loadWebUrl(event.deepLinkURL);
                        } else {
                            IGIManager.getInstance().trackItemListSelection(event);
                            callItemExplorerFragment(true, IGIItemsExploreFragment.IGI_ITEMS_LIST.IGI_ITEMS_LIST_EVENT, event);
                        }
                    }
                })
        );

        mSwipeRefreshLayout = view.findViewById(R.id.swipe_container);
        // Setup refresh listener which triggers new data loading
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh repeats the full fetch, which replaces both the list and the
                // adapter.
                getEvents();
            }
        });

        //setup views
        noEventsTextView = (TextView) view.findViewById(R.id.no_events_text_view);

        // The switch handlers read currentUser, so the switch is only shown when the manager flag
        // is set and a user exists.
        if (IGIManager.getInstance().showNotificationsSwitch == true && IGIManager.getInstance().currentUser != null) {
            notificationsSwitch.setText(IGIManager.getInstance().companyName + " Notifications");
            notificationsView.setVisibility(View.VISIBLE);
            // This sets the starting state without a press, so the isPressed guard keeps it from
            // counting as a user change.
            updateNotificationsSwitchState(IGIManager.getInstance().currentUser.pushNotificationsEnabled);
        } else {
            notificationsView.setVisibility(View.GONE);
        }

        getEvents();
    }

    /**
     * Maps a tile position to an analytics event and a screen pushed with its own back stack name.
     * Positions 0 and 1 get an explorer from the manager with no event, while 2 and 3 create their
     * fragments directly. Any other position does nothing.
     */
    private void miniTileClicked(int viewLocation) {
        switch (viewLocation) {
            case 0: {
                IGIManager.getInstance().trackEvent("mini_tile_buy_now_specials_tapped");
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                Fragment homeFragment =
                        IGIManager.getInstance().getItemsExploreFragmentForEvent(IGIItemsExploreFragment.IGI_ITEMS_LIST.IGI_ITEMS_LIST_BUY_NOW, null);
                transaction.add(fragmentContainer.getId(), homeFragment);
                transaction.addToBackStack("IGIItemsExploreFragment_BUY_NOW");
                transaction.commit();
                break;
            }
            case 1: {
                IGIManager.getInstance().trackEvent("mini_tile_partner_collection_tapped");
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                Fragment homeFragment =
                        IGIManager.getInstance().getItemsExploreFragmentForEvent(IGIItemsExploreFragment.IGI_ITEMS_LIST.IGI_ITEMS_LIST_PARTNER, null);
                transaction.add(fragmentContainer.getId(), homeFragment);
                transaction.addToBackStack("IGIItemsExploreFragment_PARTNER");
                transaction.commit();
                break;
            }
            case 2: {
                IGIManager.getInstance().trackEvent("mini_tile_free_giveaways_tapped");
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                IGIFreeGiveawaysFragment freeGiveawaysFragment = new IGIFreeGiveawaysFragment();
                transaction.add(fragmentContainer.getId(), freeGiveawaysFragment);
                transaction.addToBackStack("IGIFreeGiveawaysFragment");
                transaction.commit();
                break;
            }
            case 3: {
                IGIManager.getInstance().trackEvent("mini_tile_redeem_points_tapped");
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                IGIRedeemPointsFragment redeemPointsFragment = new IGIRedeemPointsFragment();
                transaction.add(fragmentContainer.getId(), redeemPointsFragment);
                transaction.addToBackStack("IGIRedeemPointsFragment");
                transaction.commit();
                break;
            }
            default: { break; }
        }
    }

    private void notificationsSwitchChanged(boolean newValue, CompoundButton compoundButton) {
        // The decision uses the stored user flag rather than the switch, which has already flipped
        // by the time this runs.
        boolean currentValue = IGIManager.getInstance().currentUser.pushNotificationsEnabled;
        // Turning notifications off needs confirmation. "Yes" sends the update, while "Cancel" or
        // dismissing the dialog puts the switch back to the stored value. For example, with the
        // stored value true, a flip to false followed by Cancel calls setChecked(true).
        if (currentValue) {
            //user attempting to turn off the notifications
            final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle( "");
            builder.setMessage(String.format("Are you sure you want to turn off notifications? By doing so you will miss out on opportunities to win exclusive items and experiences"));
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    updateUserNotificationsPreferences(newValue, compoundButton);
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    compoundButton.setChecked(currentValue);
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    compoundButton.setChecked(currentValue);
                }
            });
            builder.show();
        } else {
            //user attempting to turn on notifications
            updateUserNotificationsPreferences(newValue, compoundButton);
        }
    }

    private void updateUserNotificationsPreferences(boolean newValue, CompoundButton compoundButton) {
        // On success the stored user flag is updated first and the switch is then synced to it. On
        // failure the flag is left unchanged, the switch goes back to the opposite of newValue,
        // and the error is shown.
        IGIManager.getInstance().enablePushNotifications(newValue, new IGIManagerCallback() {
            @Override
            public void responseReceived(Object response, Error error) {
                if (error == null) {
                    IGIManager.getInstance().currentUser.pushNotificationsEnabled = newValue;
                    updateNotificationsSwitchState(newValue);
                } else {
                    compoundButton.setChecked(!newValue);
                    IGIUtils.showPromptForTitleAndMessage("Error", error.getLocalizedMessage(), getContext());
                }
            }
        });
    }

    /**
     * Sets the switch to isOn without a press, so its listener does not forward the change.
     */
    private void updateNotificationsSwitchState(boolean isOn) {
        if (isOn) {
            notificationsSwitch.setChecked(true);
        } else {
            notificationsSwitch.setChecked(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Pushes any fragment on top of this one and uses its class's simple name as the back stack
     * entry name.
     */
    private void goToFragment(Fragment fragment) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.add(fragmentContainer.getId(), fragment);
        transaction.addToBackStack(fragment.getClass().getSimpleName());
        transaction.commit();
    }

    private void getEvents() {
        // The spinner is shown for the whole fetch and turned off at the start of the callback,
        // whatever the outcome.
        mSwipeRefreshLayout.setRefreshing(true);
        IGIManager.getInstance().getAllEvents(new IGIManagerCallback() {
            @Override
            public void responseReceived(Object response, Error error) {
                mSwipeRefreshLayout.setRefreshing(false);
                if (error == null) {
                    events = (ArrayList<IGIEventObject>)response;
                    // Sorting uses IGIEventObject's natural ordering and changes the received list
                    // in place before it becomes the adapter's data.
                    Collections.sort(events);
                    loadEventsListView();
                } else {
                    // On error the previous list and adapter stay as they were; only a prompt is
                    // shown.
                    IGIUtils.showPromptForTitleAndMessage("Error", error.getLocalizedMessage(), getContext());
                }
            }
        });
    }

    private void loadEventsListView() {
        // The fetch callback can arrive after the fragment has left its activity. Returning here
        // avoids touching the fragment manager and views without one.
        if (getActivity() == null) { return; }

        // A new adapter is built on every load instead of updating the old one, so it always wraps
        // the current events list.
        adapter = new IGIEventsListViewAdapter(events);

        eventsRecyclerView.setAdapter(adapter);

        if (events.size() == 0) {
            noEventsTextView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the message's layout space reserved when events
            // exist.
            noEventsTextView.setVisibility(View.INVISIBLE);
        }

        //if there's only one event and we're on the events view, go straight to events item explorer
        if (events.size() == 1 && isEventsFragment()
                && getActivity().getSupportFragmentManager().findFragmentById(fragmentContainer.getId()) == this) {
            IGIEventObject event = (IGIEventObject)events.get(0);
            // No back stack entry is added here, so Back does not return to a one-item list.
            callItemExplorerFragment(false, IGIItemsExploreFragment.IGI_ITEMS_LIST.IGI_ITEMS_LIST_EVENT, event);
        }
    }

    private void loadWebUrl(String deepLinkURL) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLinkURL));
        // The selector limits which app can handle the URL to one in the browser category.
        intent.setSelector(Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER));
        startActivity(intent);
    }

    private void callItemExplorerFragment(boolean addToBackStack, IGIItemsExploreFragment.IGI_ITEMS_LIST listType, IGIEventObject event) {
        IGIItemsExploreFragment eventItemExplorer =
                (IGIItemsExploreFragment) IGIManager.getInstance().getItemsExploreFragmentForEvent(listType, event);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.add(fragmentContainer.getId(), eventItemExplorer);
        if(addToBackStack) { transaction.addToBackStack("IGIItemsExploreFragment"); }
        // commitAllowingStateLoss lets this run from the asynchronous fetch callback even after
        // the activity has saved its state.
        transaction.commitAllowingStateLoss();
    }

    private boolean isEventsFragment() {
        // An empty back stack means nothing has been pushed over this fragment, so it counts as
        // showing.
        if (getActivity().getSupportFragmentManager().getBackStackEntryCount() == 0) { return true; }

        int index = getActivity().getSupportFragmentManager().getBackStackEntryCount() - 1;
        if (index < 0) { index = 0; }
        // The top entry's name is used as a fragment tag, and the result is true only if the
        // fragment found there is an IGIEventsFragment.
        String tag = getActivity().getSupportFragmentManager().getBackStackEntryAt(index).getName();
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(tag);
        return fragment instanceof IGIEventsFragment;
    }
}
