package com.vallavel.alliance.components

import android.app.Activity
import android.content.Intent
import com.google.gson.JsonPrimitive
import com.vallavel.alliance.ui.StartHarness
import com.vallavel.alliance.ui.activities.RoutingActivity
import com.vallavel.alliance.ui.activities.splash.SplashComposeActivity
import org.robolectric.Robolectric

/** The start harness with release components of a test's own configuration, and single steps from screen to screen. */
abstract class ComponentsHarness : StartHarness() {

    protected fun config(name: String, value: String) =
        """{"id":1,"system_name":"$name","value":${JsonPrimitive(value)},"position":0,"cast_value_as":null,"rules":null,"schedules":null}"""

    protected fun component(key: String, vararg configurations: String, group: String? = null, navigations: String = "") =
        """{"id":1,"name":"$key","lookup_key":"$key","group_uuid":${group?.let { "\"$it\"" }},"tracking_name":"$key","deep_link":null,
           "web_link":null,"analytics_labels":null,"analytics_detail":null,"configurations":[${configurations.joinToString(",")}],
           "navigations":[$navigations]}"""

    /** The release's components: `app_config` with [appConfig], and [others]. */
    protected fun releaseComponents(appConfig: List<String>, vararg others: String) =
        "app_components_en.json" to "[${component("app_config", *appConfig.toTypedArray())}${others.joinToString("") { ",$it" }}]"

    /** The launcher after its start (it waits on the admin feeds). */
    protected fun splash(): Activity = Robolectric.buildActivity(SplashComposeActivity::class.java).setup().get()

    /** The screen that [activity] starts next (an internal link goes to RoutingActivity, as the manifest routes it). */
    protected fun next(activity: Activity): Activity = open(nextStarted(activity))

    protected fun open(intent: Intent): Activity {
        val target = intent.component?.className ?: RoutingActivity::class.java.name
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(target) as Class<Activity>, intent).setup().get()
    }
}
