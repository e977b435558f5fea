/*
 * Holds the consent debug screen's data in two LiveData values, which refreshData fills in one
 * pass from AlliancePrivacyUtil.
 */
package com.vallavel.alliance.sdks.onetrust.debug

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.vallavel.alliance.sys.privacy.data.PrivacyListing
import com.vallavel.alliance.sys.privacy.util.AlliancePrivacyUtil

/** The consent debug screen's rows (categories, each SDK's status, the id mapping) and the consent string. */
class OneTrustDebugViewModel : ViewModel() {
    val mPrivacySdkStatusList = MutableLiveData<List<PrivacyListing>>()
    val mPrivacyStatusString = MutableLiveData<String>()

    fun refreshData(filter: Boolean, showMapping: Boolean) {
        // setValue must run on the main thread, and observers see the rows change before the
        // consent string does.
        mPrivacySdkStatusList.value = AlliancePrivacyUtil.getDebugStatusList(filter, showMapping)
        mPrivacyStatusString.value = AlliancePrivacyUtil.getPrivacyString()
    }
}
