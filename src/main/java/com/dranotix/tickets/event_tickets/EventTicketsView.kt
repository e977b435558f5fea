package com.dranotix.tickets.event_tickets

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dranotix.tickets.eventlist.TmxEventListModel

/** An event's tickets screen, opened with the event (`selected_event`). */
class EventTicketsView : AppCompatActivity() {
    val eventInfo: TmxEventListModel.EventInfo? get() = intent.getParcelableExtra("selected_event")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = eventInfo?.mEventName
        setContentView(TextView(this).apply { text = eventInfo?.mEventName })
    }
}
