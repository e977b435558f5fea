package com.vallavel.alliance.sdks.igotit

import android.app.Activity
import android.content.DialogInterface
import android.widget.ListView
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.igotitinc.igilibraryv2.R
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL

/** The marketplace's account screens: a tab, the Settings menu's login, and calls to the server as another app makes them. */
abstract class MarketplaceAccountHarness : MarketplaceHarness() {
    protected fun tab(main: Activity, id: Int) {
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = id
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /** Settings, its menu's Login, and the login prompt. */
    protected fun logInFromSettings(main: Activity, email: String, password: String) {
        tab(main, R.id.navigation_settings)
        waitFor("the settings") { main.findViewById<ListView>(R.id.listView2) }
        shadowOf(main).clickMenuItem(R.id.logout)
        logIn(email, password)
    }

    /** The texts that the views under [root] show. */
    protected fun shown(root: android.view.View): List<String> = when (root) {
        is TextView -> listOf(root.text.toString())
        is android.view.ViewGroup -> (0 until root.childCount).flatMap { shown(root.getChildAt(it)) }
        else -> emptyList()
    }

    /** Picks the entry titled [title] in the list dialog on top (platform or AppCompat). */
    protected fun pick(title: String) {
        val dialog = waitFor("a list dialog") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        val list = (dialog as? android.app.AlertDialog)?.listView ?: (dialog as androidx.appcompat.app.AlertDialog).listView
        val position = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == title }
        list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
    }

    /** The positive button of the platform dialog on top; its click is delivered as a message, as on a device. */
    protected fun positive() {
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }


    protected fun dialogMessage() = ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /** A request to the marketplace's server, as another app sends it; the answer's JSON. */
    protected fun api(method: String, path: String, body: JSONObject): JSONObject {
        val connection = URL(market.url + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write(body.toString().toByteArray()) }
        val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
        return JSONObject(stream.bufferedReader().readText())
    }

    protected fun token(email: String, password: String): String =
        api("POST", "users/login.json", JSONObject().put("email", email).put("password", password)).getJSONObject("user").getString("access_token")
}
