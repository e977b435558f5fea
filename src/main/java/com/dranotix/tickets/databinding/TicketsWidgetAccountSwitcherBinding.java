/*
 * Binds the account switcher widget: a selector wrapper with two selector images, a label, an id
 * text and a button image, plus a MaxHeightListView of accounts. It is bound on its own through
 * inflate or bind, and also as a nested part of the events list binding, which passes its included
 * root to bind.
 */
package com.dranotix.tickets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.dranotix.tickets.R;
import com.dranotix.tickets.customui.MaxHeightListView;

/** View binding of tickets_widget_account_switcher.xml (written by hand: the build runs no binding generator). */
public final class TicketsWidgetAccountSwitcherBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final LinearLayout ticketsAccountSelectorWrapper;
    public final ImageView ticketsSwitchAccountSelectorImageArchtics;
    public final ImageView ticketsSwitchAccountSelectorImageHost;
    public final TextView ticketsSwitchAccountSelectorText;
    public final TextView ticketsAccountSelectorId;
    public final ImageView ticketsSwitchAccountSelectorButton;
    /**
     * Until maxHeight is set, the list is measured against the largest size that MeasureSpec can
     * hold, so it grows with all of its rows.
     */
    public final MaxHeightListView ticketsSwitchAccountList;

    private TicketsWidgetAccountSwitcherBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // Lookups search only this widget's subtree, so the same ids elsewhere on the screen do
        // not interfere.
        ticketsAccountSelectorWrapper = rootView.findViewById(R.id.tickets_account_selector_wrapper);
        ticketsSwitchAccountSelectorImageArchtics = rootView.findViewById(R.id.tickets_switch_account_selector_image_archtics);
        ticketsSwitchAccountSelectorImageHost = rootView.findViewById(R.id.tickets_switch_account_selector_image_host);
        ticketsSwitchAccountSelectorText = rootView.findViewById(R.id.tickets_switch_account_selector_text);
        ticketsAccountSelectorId = rootView.findViewById(R.id.tickets_account_selector_id);
        ticketsSwitchAccountSelectorButton = rootView.findViewById(R.id.tickets_switch_account_selector_button);
        ticketsSwitchAccountList = rootView.findViewById(R.id.tickets_switch_account_list);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static TicketsWidgetAccountSwitcherBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.tickets_widget_account_switcher, parent, false);
        // parent must not be null when attachToParent is true, because addView is called on it
        // directly.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static TicketsWidgetAccountSwitcherBinding bind(View rootView) {
        // Accepts only a LinearLayout root. When the events list binding calls this, the root is
        // the view found by tickets_widget_switcher.
        return new TicketsWidgetAccountSwitcherBinding((LinearLayout) rootView);
    }
}
