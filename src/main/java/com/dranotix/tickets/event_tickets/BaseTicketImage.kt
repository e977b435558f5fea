/*
 * Base view for ticket layouts that fills in the event title and description and shows a badge for
 * a ticket's third-party order state. Subclasses supply the layout. Each method looks up its child
 * views by id on every call, and a view the layout lacks is skipped rather than treated as an
 * error.
 */
package com.dranotix.tickets.event_tickets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.dranotix.tickets.R
import com.dranotix.tickets.event_tickets.TmxSingleTicketPresenter.ThirdPartyOrderState

internal abstract class BaseTicketImage @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    fun showEventDetails(eventName: String?, description: String?, streamingEvent: Boolean?) {
        val titleBar: TextView? = findViewById(R.id.tickets_view_title_bar)
        val descriptionBar: TextView? = findViewById(R.id.tickets_view_description_bar)
        titleBar?.text = eventName
        descriptionBar?.text = description

        // The live-stream icon goes at the end (right) of the title only when the flag is exactly
        // true; null counts as false.
        if (streamingEvent == true && titleBar != null) {
            titleBar.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0, R.drawable.tickets_icon_live_stream, 0
            )
        }
    }

    fun showOverlayForState(thirdPartyOrderState: ThirdPartyOrderState?) {
        // A null state returns before any view is touched.
        if (thirdPartyOrderState == null) return

        val stateOverlayImageResId = getImageForOverlayState(thirdPartyOrderState)
        val stateOverlayFrameLayout: FrameLayout? = findViewById(R.id.tickets_fl_ticket_state_overlay)
        // The container is shown even when the icon view is absent from the layout.
        stateOverlayFrameLayout?.visibility = View.VISIBLE

        val stateOverlayImageView: ImageView? = findViewById(R.id.tickets_iv_ticket_state)
        stateOverlayImageView?.setImageResource(stateOverlayImageResId)
        stateOverlayImageView?.visibility = View.VISIBLE
    }

    /**
     * Maps each order state to its badge drawable. Because this when is an expression over the
     * enum, it must be exhaustive, so a new state will not compile until it gets a branch here.
     */
    @DrawableRes
    private fun getImageForOverlayState(state: ThirdPartyOrderState) = when (state) {
        ThirdPartyOrderState.POSTED -> R.drawable.tickets_posted_icon_circle
        ThirdPartyOrderState.SENT -> R.drawable.tickets_send_icon_circle
        ThirdPartyOrderState.COMPLETED -> R.drawable.tickets_sent_icon_circle
        ThirdPartyOrderState.THIRD_PARTY_NOTIFICATION -> R.drawable.tickets_broken_third_party_ticket_state
        ThirdPartyOrderState.THIRD_PARTY_DELAYED -> R.drawable.tickets_broken_third_party_delayed
        ThirdPartyOrderState.THIRD_PARTY_CONFIRMED -> R.drawable.tickets_icon_confirmed_ticket
        ThirdPartyOrderState.PENDING_INSTALLMENTS -> R.drawable.tickets_info_icon
        /**
         * This state treated eventually Void
         */
        ThirdPartyOrderState.ERROR -> R.drawable.tickets_icon_voided_ticket
    }
}
