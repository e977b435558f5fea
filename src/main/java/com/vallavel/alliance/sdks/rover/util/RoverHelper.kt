/*
 * Builds the Rover SDK assemblers the app registers. They are core, with the account token, URL
 * scheme and associated domains; notifications, with Firebase push tokens and the inbox activity;
 * custom empty-list and row views; experiences; location; and debug. Ticketing modules are added
 * when the environment switches them on. All settings are read from CoreModule.env, so it must be
 * loaded before these methods run.
 */
package com.vallavel.alliance.sdks.rover.util

import android.app.Application
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.vallavel.alliance.core.R
import com.vallavel.alliance.sdks.rover.ui.NotificationCenterActivity
import com.vallavel.alliance.sdks.rover.ui.NotificationListRow
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import io.rover.sdk.axs.AxsAssembler
import io.rover.sdk.core.CoreAssembler
import io.rover.sdk.core.container.Assembler
import io.rover.sdk.core.container.Container
import io.rover.sdk.core.container.Resolver
import io.rover.sdk.core.container.Scope
import io.rover.sdk.core.ui.concerns.BindableView
import io.rover.sdk.debug.DebugAssembler
import io.rover.sdk.experiences.ExperiencesAssembler
import io.rover.sdk.location.LocationAssembler
import io.rover.sdk.notifications.NotificationsAssembler
import io.rover.sdk.seatgeek.SeatGeekAssembler
import io.rover.sdk.ticketmaster.TicketmasterAssembler

object RoverHelper {

    /**
     * This is the list of all Rover modules that we use in the apps.
     * Ticketing assemblers are added only when included in the environment.
     */
    fun getAssemblers(ctx: Context): Array<Assembler> {

        // Each flag that is set adds its ticketing assembler after the seven fixed ones, so the
        // array holds between seven and ten entries.
        val hasTicketmaster = CoreModule.env.includes.ticketmaster
        val hasSeatGeek = CoreModule.env.includes.seatGeek
        val hasAxs = CoreModule.env.includes.axs
        // ctx is cast to Application here, so passing an activity or any other non-Application
        // context throws ClassCastException.
        return mutableListOf(
            getCoreAssembler(ctx as Application),
            getNotificationsAssembler(ctx),
            getNotificationEmptyListAssembler(ctx),
            getNotificationItemViewAssembler(),
            ExperiencesAssembler(),
            getLocationAssembler(),
            DebugAssembler()
        ).apply {
            if (hasTicketmaster) add(TicketmasterAssembler())
            if (hasSeatGeek) add(SeatGeekAssembler())
            if (hasAxs) add(AxsAssembler())
        }.toTypedArray()


    }

    /**
     * This is the primary Rover container. (created first).
     */
    fun getCoreAssembler(app: Application): CoreAssembler {
        val token = CoreModule.env.roverParameters.token
        val urlSchemes = listOf(CoreModule.env.roverParameters.urlScheme)
        // The Rover domain is always included, and the list is mutable so that a second domain can
        // be appended.
        val associatedDomains = mutableListOf(CoreModule.env.roverParameters.roverAssociatedDomain)
        // The Judo domain is added only when it is non-blank and not na in any letter case, so a
        // value such as NA leaves only the Rover domain.
        if (CoreModule.env.roverParameters.judoAssociatedDomain.isNotBlank() && !CoreModule.env.roverParameters.judoAssociatedDomain.equals("na", true)) {
            associatedDomains.add(CoreModule.env.roverParameters.judoAssociatedDomain)
        }
        return CoreAssembler(
            accountToken = token,
            application = app,
            experienceUrlSchemes = urlSchemes,
            associatedDomains = associatedDomains
        )
    }

    /**
     * Notification center (Inbox) module registrations.
     */
    fun getNotificationsAssembler(ctx: Context): NotificationsAssembler {
        // This intent points at NotificationCenterActivity and is given to the SDK as its main
        // activity intent.
        val intent = Intent(ctx, NotificationCenterActivity::class.java)
        return NotificationsAssembler(
            ctx,
            icDrawable = R.drawable.ic_notification,
            mainActivityIntent = intent,
            getRegistrationTokenCallback = { tokenCallback: (String?) -> Unit ->
                FirebaseMessaging.getInstance().token.addOnCompleteListener { task: Task<String> ->
                    if (!task.isSuccessful) {
                        // If the token fetch fails, the SDK callback gets null and the listener
                        // returns early, so task.result is read only on success.
                        tokenCallback(null)
                        return@addOnCompleteListener
                    }

                    // Get new FCM registration token
                    val token = task.result
                    tokenCallback(token)
                }

            }
        )
    }


    // Registers the "notificationListEmptyArea" view shown when the notification list is empty.
    fun getNotificationEmptyListAssembler(ctx: Context): Assembler {
        return object : Assembler {
            override fun assemble(container: Container) {
                // Transient scope builds a new TextView each time this view is resolved, with the
                // two strings joined on separate lines and centered.
                container.register(Scope.Transient, View::class.java, "notificationListEmptyArea") { _: Resolver, context: Context ->
                    val textView = TextView(context)
                    textView.text = "${context.getString(R.string.notification_center_no_messages)}\n${context.getString(R.string.notification_center_check_back)}"
                    textView.gravity = Gravity.CENTER
                    // The text colour is taken from the captured ctx rather than the factory's
                    // context and is always black.
                    textView.setTextColor(ContextCompat.getColor(ctx, android.R.color.black))
                    return@register textView
                }
            }
        }
    }

    // Registers the "notificationItemView" used to display each notification row.
    fun getNotificationItemViewAssembler(): Assembler {
        return object : Assembler {
            override fun assemble(container: Container) {
                // Each resolution creates a new NotificationListRow, so rows use the layout and
                // colours set in that class.
                container.register(Scope.Transient, BindableView::class.java, "notificationItemView") { _: Resolver, context: Context ->
                    NotificationListRow(context) as BindableView

                }
            }
        }
    }

    // Location tracking
    fun getLocationAssembler(): LocationAssembler {
        // Foreground location permission detail is enabled, background detail is disabled, and
        // geofences are triggered on background location updates.
        return LocationAssembler(
            locationPermissionManagementDetailEnabled = true,
            backgroundLocationPermissionManagementDetailEnabled = false,
            triggerGeofencesOnBackgroundLocationUpdate = true
        )
    }

}
