/*
 * newInstance attaches the bundle as arguments, and onCreateView copies its `title` and `message`
 * strings into the layout's two text views.
 */
package com.dranotix.tickets.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dranotix.tickets.R

/** A notice: its title and message (arguments `title`, `message`). */
class TmxNotificationInfoView : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.tickets_fragment_notification_info, container, false).apply {
            // If there are no arguments or a key is missing, getString gives null and the text
            // view is left empty instead of failing.
            findViewById<TextView>(R.id.tickets_tv_notification_title).text = arguments?.getString("title")
            findViewById<TextView>(R.id.tickets_tv_notification_message).text = arguments?.getString("message")
        }

    companion object {
        @JvmStatic
        fun newInstance(bundle: Bundle?) = TmxNotificationInfoView().apply { arguments = bundle }
    }
}
