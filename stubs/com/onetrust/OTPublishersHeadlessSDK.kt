// Stand-in for the consent SDK (com.onetrust:native-sdk, not served by Maven Central): the consent of each
// category (C0001..C0005; C0001 strictly necessary, always given), stored in preferences and told to the
// listeners; an SDK id is the id of its category. The banner and the preference centre are plain screens with
// a switch per category (OneTrustConsentActivity). Nothing is fetched or sent.
package com.onetrust

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

class OTPublishersHeadlessSDK(context: Context) {
    private val prefs = context.applicationContext.getSharedPreferences("onetrust_consent", Context.MODE_PRIVATE)

    /** The id and name of a consent category. */
    class Group(val id: String, val name: String)

    var domainIdentifier: String? = null
        private set

    fun startSDK(storageLocation: String, domainIdentifier: String, language: String) {
        this.domainIdentifier = domainIdentifier
    }

    fun getDomainGroups(): List<Group> = GROUPS

    /** 1 given, 0 refused, -1 not chosen yet (unknown category: -1). */
    fun getConsentStatusForGroupId(groupId: String): Int = when {
        groupId == "C0001" -> 1
        GROUPS.none { it.id == groupId } -> -1
        else -> prefs.getInt(groupId, -1)
    }

    fun getConsentStatusForSDKId(sdkId: String): Int = getConsentStatusForGroupId(sdkId)

    fun updatePurposeConsent(groupId: String, consent: Boolean) {
        if (groupId == "C0001" || GROUPS.none { it.id == groupId }) return
        val status = if (consent) 1 else 0
        if (getConsentStatusForGroupId(groupId) == status) return
        prefs.edit().putInt(groupId, status).apply()
        listeners.toList().forEach { it(groupId, status) }
    }

    /** Saving the choices (all categories decided) stops the banner from showing again. */
    fun saveConsent() {
        prefs.edit().putBoolean("saved", true).apply()
    }

    fun shouldShowBanner(): Boolean = !prefs.getBoolean("saved", false)

    fun showBannerUI(activity: Activity) = open(activity, "banner")

    fun showPreferenceCenterUI(activity: Activity) = open(activity, "preferences")

    /** The IAB TCF string: here the categories given, in the plain form "C0001:1,C0002:0,…". */
    fun getIABTCFString(): String = GROUPS.joinToString(",") { "${it.id}:${getConsentStatusForGroupId(it.id)}" }

    fun getUSPrivacyString(): String = if (getConsentStatusForGroupId("C0004") == 0) "1YYN" else "1YNN"

    fun addConsentListener(listener: (String, Int) -> Unit) { listeners.add(listener) }

    private fun open(activity: Activity, screen: String) =
        activity.startActivity(Intent(activity, OneTrustConsentActivity::class.java).putExtra("screen", screen))

    companion object {
        val GROUPS = listOf(
            Group("C0001", "Strictly Necessary"), Group("C0002", "Performance"), Group("C0003", "Functional"),
            Group("C0004", "Targeting"), Group("C0005", "Social Media")
        )
        private val listeners = mutableListOf<(String, Int) -> Unit>()
    }
}

/** The banner or preference centre: a switch per category and a Save button. */
class OneTrustConsentActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val sdk = OTPublishersHeadlessSDK(this)
        val layout = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; setPadding(32, 32, 32, 32) }
        layout.addView(TextView(this).apply {
            text = if (intent.getStringExtra("screen") == "banner") "We value your privacy" else "Privacy Preference Center"
        })
        OTPublishersHeadlessSDK.GROUPS.forEach { group ->
            layout.addView(Switch(this).apply {
                text = group.name
                tag = group.id
                isChecked = sdk.getConsentStatusForGroupId(group.id) != 0
                isEnabled = group.id != "C0001"
                setOnCheckedChangeListener { _, checked -> sdk.updatePurposeConsent(group.id, checked) }
            })
        }
        layout.addView(Button(this).apply {
            text = "Save"
            setOnClickListener {
                OTPublishersHeadlessSDK.GROUPS.forEach { sdk.updatePurposeConsent(it.id, sdk.getConsentStatusForGroupId(it.id) != 0) }
                sdk.saveConsent()
                finish()
            }
        })
        setContentView(layout)
    }
}
