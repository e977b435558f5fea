/*
 * Builds the Adobe debug screen's rows and publishes them through the inherited mDebugData.
 * loadData adds configuration values read from string resources, then suspends until the Adobe
 * Identity callback returns the Experience Cloud ID, and only then posts the whole list. getECID
 * turns that callback into a suspend call, so the row order matches the order of the add calls.
 */
package com.vallavel.alliance.sdks.adobe.ui

import androidx.lifecycle.viewModelScope
import com.vallavel.alliance.sdks.adobe.R
import com.vallavel.alliance.sys.debug.base.data.DebugHeader
import com.vallavel.alliance.sys.debug.base.data.DebugInfoKVPair
import com.vallavel.alliance.sys.debug.base.data.DebugInfoPressAction.CLIPBOARD
import com.vallavel.alliance.sys.debug.base.data.DebugListing
import com.vallavel.alliance.sys.debug.base.ui.DebugViewModel
import com.vallavel.alliance.sys.providers.ResourceProvider
import com.adobe.marketing.mobile.AdobeCallback
import com.adobe.marketing.mobile.Identity
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class AdobeDebugViewModel : DebugViewModel() {
    override fun loadData() {
        viewModelScope.launch {
            val mData = mutableListOf<DebugListing>()
            // This first row has only a key and comes before the header, so it is listed above the
            // Adobe section.
            mData.add(DebugInfoKVPair("Check User Attributes"))
            mData.add(DebugHeader("Adobe Information"))

            // Each value is read from a string resource; CLIPBOARD is set as the row's press
            // action.
            mData.add(
                DebugInfoKVPair(
                    key = "Adobe Launch Code",
                    value = ResourceProvider.getString(R.string.ADOBE_LAUNCH_CODE),
                    pressAction = CLIPBOARD
                )
            )

            mData.add(
                DebugInfoKVPair(
                    key = "Adobe Data Stream Id",
                    value = ResourceProvider.getString(R.string.ADOBE_DATA_STREAM_ID),
                    pressAction = CLIPBOARD
                )
            )

            mData.add(
                DebugInfoKVPair(
                    key = "Adobe Use Sandbox",
                    value = ResourceProvider.getString(R.string.ADOBE_USE_SANDBOX),
                    pressAction = CLIPBOARD
                )
            )

            // Team code and RSID rows set no pressAction, unlike the rows above.
            mData.add(
                DebugInfoKVPair(
                    key = "Adobe Team Code",
                    value = ResourceProvider.getString(R.string.ADOBE_TEAM_CODE)
                )
            )

            mData.add(
                DebugInfoKVPair(
                    key = "Adobe RSID",
                    value = ResourceProvider.getString(R.string.ADOBE_RSID)
                )
            )

            // Awaiting straight after async means the list building pauses here until getECID
            // resumes, so no rows are posted before the ID lookup ends.
            val deferredResults = async { getECID() }
            deferredResults.await().let {
                // A null ID from the callback is shown as the text "No ECID" instead of leaving
                // the value empty.
                mData.add(
                    DebugInfoKVPair(
                        key = "Adobe ECID",
                        value = it ?: "No ECID",
                        pressAction = CLIPBOARD
                    )
                )
            }

            // The list is posted once, complete, so observers never see a partial list without the
            // ECID row.
            mDebugData.postValue(mData)
        }
    }

    /**
     * The coroutine stays suspended until the Adobe callback fires; if it never fires, only
     * cancellation of viewModelScope ends the wait.
     */
    private suspend fun getECID(): String? = suspendCancellableCoroutine { cont ->
        Identity.getExperienceCloudId(object : AdobeCallback<String?> {
            // Passing null as the cancellation handler means nothing runs if the value arrives
            // after cancellation.
            override fun call(value: String?) = cont.resume(value, null)
        })
    }

}
