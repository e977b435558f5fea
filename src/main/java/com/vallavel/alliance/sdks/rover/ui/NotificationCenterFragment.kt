/*
 * Builds the inbox screen content. It attaches the rover_inbox component when created, then
 * inflates a layout whose InboxListView is given the hosting activity.
 */
package com.vallavel.alliance.sdks.rover.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.vallavel.alliance.sdks.rover.R
import com.vallavel.alliance.sys.providers.ComponentProvider
import com.vallavel.alliance.ui.fragments.AllianceFragment
import io.rover.sdk.notifications.ui.InboxListView

class NotificationCenterFragment: AllianceFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, which the lifecycle runs before onCreateView, so the component is in
        // place before the view exists.
        mComponent = ComponentProvider.component("rover_inbox")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mRootViewGroup = inflater.inflate(R.layout.fragment_notification_center, container, false)
        (mRootViewGroup.findViewById(R.id.notificationCenter) as? InboxListView)?.setActivity(this.activity as? AppCompatActivity)
        return mRootViewGroup
    }

    companion object {
        fun create(): NotificationCenterFragment = NotificationCenterFragment()
    }
}
