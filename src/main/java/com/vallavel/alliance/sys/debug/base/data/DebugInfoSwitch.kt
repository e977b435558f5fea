package com.vallavel.alliance.sys.debug.base.data

import androidx.lifecycle.MutableLiveData

/** A switch row: checked holds its state, and toggle is told when the user flips it. */
class DebugInfoSwitch(
    val title: String,
    val sharedPrefKey: String? = null,
    val checked: MutableLiveData<Boolean>,
    val toggle: DebugInfoSwitchOnToggle? = null
) : DebugListing
