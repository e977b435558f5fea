package com.vallavel.alliance.data.admin

import android.content.Context
import androidx.lifecycle.MutableLiveData

/** The manifest's rules and schedules as last loaded. */
data class AppInfoManifestDataContainer(
    val personalizationRules: PersonalizationRulesModel,
    val personalizationSchedules: PersonalizationScheduleModel
)

class AppInfoManifestData(context: Context?) {
    val manifestData = MutableLiveData<AppInfoManifestDataContainer?>()
}
