/*
 * Draws one row of the Rover inbox list. buildLayout inflates the row and applies theme colours
 * once, and bind then fills the title, body, formatted delivery date and unread dot from each
 * item's view model. Thumbnails are ignored, so rows show no image.
 */
package com.vallavel.alliance.sdks.rover.ui

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.vallavel.alliance.sdks.rover.R
import com.vallavel.alliance.sys.providers.ColorProvider
import com.vallavel.alliance.ui.util.output
import io.rover.sdk.notifications.ui.NotificationItemView
import io.rover.sdk.notifications.ui.concerns.NotificationItemViewModelInterface

class NotificationListRow : NotificationItemView {
    constructor(ctx: Context) : super(ctx)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun buildLayout() {
        LayoutInflater.from(context).inflate(R.layout.list_item_inbox_message, this)
        // Colours come from ColorProvider keys, and the ?. calls skip any TextView the layout does
        // not contain.
        findViewById<TextView>(R.id.list_item_message_title)?.setTextColor(ColorProvider.getColor(context, "primary"))
        findViewById<TextView>(R.id.list_item_message_body)?.setTextColor(ColorProvider.getColor(context, "primary_text"))
        findViewById<TextView>(R.id.list_item_message_date)?.setTextColor(ColorProvider.getColor(context, "TimeSinceText"))
    }

    override fun bind(viewModel: NotificationItemViewModelInterface) {
        findViewById<TextView>(R.id.list_item_message_title).text = viewModel.notificationForDisplay.title
        findViewById<TextView>(R.id.list_item_message_body).text = viewModel.notificationForDisplay.body
        // The pattern gives the short day name, month and day, year, 12-hour time with AM/PM
        // marker, and time zone.
        findViewById<TextView>(R.id.list_item_message_date).text = viewModel.notificationForDisplay.deliveredAt.output("EEE, MMM d yyyy, h:mm a, z")
        setUnreadDot(viewModel.notificationForDisplay.isRead)
    }

    /**
     * The dot is visible only for unread items. bind sets it on every call, so a recycled row does
     * not keep the previous item's state.
     */
    private fun setUnreadDot(isRead: Boolean) {
        findViewById<ImageView>(R.id.list_item_message_unread)?.apply {
            if (isRead) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * Left empty, so any thumbnail bitmap passed in is dropped.
     */
    override fun bindThumbnail(bitmap: Bitmap) { }

}
