/*
 * Inflates the layout of the third-party ticket info screen and looks up its toolbar once, so the
 * activity reads the view through a field.
 */
package com.dranotix.tickets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import com.dranotix.tickets.R;
import com.google.android.material.appbar.MaterialToolbar;

/** View binding of tickets_activity_thirdparty_ticket_info.xml (written by hand: the build runs no binding generator). */
public final class TicketsActivityThirdpartyTicketInfoBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final MaterialToolbar ticketsTbThirdPartyTicketInfo;

    private TicketsActivityThirdpartyTicketInfoBinding(LinearLayout rootView) {
        this.rootView = rootView;
        ticketsTbThirdPartyTicketInfo = rootView.findViewById(R.id.tickets_tb_third_party_ticket_info);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static TicketsActivityThirdpartyTicketInfoBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are ignored until the view is added to
        // one.
        View root = inflater.inflate(R.layout.tickets_activity_thirdparty_ticket_info, null, false);
        // Throws ClassCastException if the layout's root is not a LinearLayout.
        return new TicketsActivityThirdpartyTicketInfoBinding((LinearLayout) root);
    }
}
