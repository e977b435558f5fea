/*
 * Resolves the events screen's six views once: two Compose hosts, the pager and its tab layout, a
 * text view and a container. inflate builds the tree and hands it to bind, which is also the entry
 * point when the layout already exists. findViewById gives null for any id the layout lacks, and
 * that field then stays null.
 */
package com.dranotix.tickets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import com.dranotix.tickets.R;

/** View binding of tickets_fragment_events.xml (written by hand: the build runs no binding generator). */
public final class TicketsFragmentEventsBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final ComposeView composeViews;
    public final ComposeView ticketsPendingAssignsBanner;
    public final ViewPager2 ticketsEventsPager;
    public final TabLayout ticketsEventsTabLayout;
    public final TextView ticketsEventsHiddenText;
    public final FrameLayout ticketsEventsUnderpageContainer;

    private TicketsFragmentEventsBinding(FrameLayout rootView) {
        this.rootView = rootView;
        composeViews = rootView.findViewById(R.id.compose_views);
        ticketsPendingAssignsBanner = rootView.findViewById(R.id.tickets_pending_assigns_banner);
        ticketsEventsPager = rootView.findViewById(R.id.tickets_events_pager);
        ticketsEventsTabLayout = rootView.findViewById(R.id.tickets_events_tab_layout);
        ticketsEventsHiddenText = rootView.findViewById(R.id.tickets_events_hidden_text);
        ticketsEventsUnderpageContainer = rootView.findViewById(R.id.tickets_events_underpage_container);
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static TicketsFragmentEventsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so that the inflater can build layout params for its type. The
        // view is not attached at this point.
        View root = inflater.inflate(R.layout.tickets_fragment_events, parent, false);
        // parent must not be null when attachToParent is true, or addView throws a
        // NullPointerException.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static TicketsFragmentEventsBinding bind(View rootView) {
        // Throws ClassCastException unless the root is a FrameLayout.
        return new TicketsFragmentEventsBinding((FrameLayout) rootView);
    }
}
