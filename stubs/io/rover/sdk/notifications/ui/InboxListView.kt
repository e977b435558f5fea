// Stand-in for the push/inbox SDK's inbox list (io.rover.sdk:notifications): one row per message (the
// "notificationItemView" the app registers), or the "notificationListEmptyArea" view; tapping a row marks the
// message read, tracks "Notification Opened" and opens its link.
package io.rover.sdk.notifications.ui

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import io.rover.sdk.core.Rover
import io.rover.sdk.core.events.EventQueueServiceInterface
import io.rover.sdk.core.events.domain.Event
import io.rover.sdk.core.streams.Subscription
import io.rover.sdk.core.ui.concerns.BindableView
import io.rover.sdk.notifications.domain.Notification
import io.rover.sdk.notifications.domain.events.asAttributeValue
import io.rover.sdk.notifications.ui.concerns.NotificationItemViewModelInterface
import io.rover.sdk.notifications.ui.concerns.NotificationStoreInterface

abstract class NotificationItemView : FrameLayout, BindableView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    init {
        @Suppress("LeakingThis") buildLayout()
    }

    abstract fun buildLayout()
    abstract fun bind(viewModel: NotificationItemViewModelInterface)
    abstract fun bindThumbnail(bitmap: Bitmap)
}

class InboxListView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private var activity: AppCompatActivity? = null
    private var subscription: Subscription? = null

    init {
        orientation = VERTICAL
    }

    fun setActivity(activity: AppCompatActivity?) { this.activity = activity }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val rover = Rover.failableShared ?: return
        subscription = rover.resolve(NotificationStoreInterface::class.java)?.notifications()?.subscribe { show(rover, it) }
    }

    override fun onDetachedFromWindow() {
        subscription?.cancel()
        super.onDetachedFromWindow()
    }

    private fun show(rover: Rover, notifications: List<Notification>) {
        removeAllViews()
        val shown = notifications.filter { it.isNotificationCenterEnabled }
        if (shown.isEmpty()) {
            rover.resolve(View::class.java, "notificationListEmptyArea", context)?.let { addView(it) }
            return
        }
        shown.forEach { notification ->
            val row = rover.resolve(BindableView::class.java, "notificationItemView", context) as? NotificationItemView ?: return@forEach
            row.bind(object : NotificationItemViewModelInterface { override val notificationForDisplay = notification })
            row.setOnClickListener { open(rover, notification) }
            addView(row)
        }
    }

    private fun open(rover: Rover, notification: Notification) {
        rover.resolve(NotificationStoreInterface::class.java)?.markRead(notification)
        rover.resolve(EventQueueServiceInterface::class.java)
            ?.trackEvent(Event("Notification Opened", mapOf("notification" to notification.asAttributeValue())))
        notification.tapBehavior.url?.let {
            (activity ?: context).startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
        }
    }
}
