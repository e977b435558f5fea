/*
 * Resolves the events list layout: the pull-to-refresh wrapper, its recycler, two Compose hosts
 * and the embedded account switcher. The switcher gets its own nested binding through bind, not a
 * single view field.
 */
package com.dranotix.tickets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.compose.ui.platform.ComposeView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import com.dranotix.tickets.R;

/** View binding of tickets_fragment_events_list.xml (written by hand: the build runs no binding generator). */
public final class TicketsFragmentEventsListBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final SwipeRefreshLayout ticketsSwEventList;
    public final RecyclerView ticketsRvEventList;
    public final ComposeView suspendedAccountDlg;
    public final ComposeView inviteToast;
    public final TicketsWidgetAccountSwitcherBinding ticketsWidgetSwitcher;

    private TicketsFragmentEventsListBinding(FrameLayout rootView) {
        this.rootView = rootView;
        ticketsSwEventList = rootView.findViewById(R.id.tickets_sw_event_list);
        ticketsRvEventList = rootView.findViewById(R.id.tickets_rv_event_list);
        suspendedAccountDlg = rootView.findViewById(R.id.suspended_account_dlg);
        inviteToast = rootView.findViewById(R.id.invite_toast);
        // The view with id tickets_widget_switcher must exist and be a LinearLayout. If it is
        // missing, null reaches bind, and the nested constructor fails with a NullPointerException
        // on its first lookup.
        ticketsWidgetSwitcher = TicketsWidgetAccountSwitcherBinding.bind(rootView.findViewById(R.id.tickets_widget_switcher));
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static TicketsFragmentEventsListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.tickets_fragment_events_list, parent, false);
        // This attaches only on request, then shares bind's lookup path, so inflated and
        // pre-inflated roots are resolved the same way.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static TicketsFragmentEventsListBinding bind(View rootView) {
        // Throws ClassCastException unless the root is a FrameLayout.
        return new TicketsFragmentEventsListBinding((FrameLayout) rootView);
    }
}
