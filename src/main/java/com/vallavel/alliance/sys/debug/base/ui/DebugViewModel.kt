package com.vallavel.alliance.sys.debug.base.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.vallavel.alliance.sys.debug.base.data.DebugListing

/** Holds the rows of a debug list; subclasses fill mDebugData in loadData. */
open class DebugViewModel : ViewModel() {
    val mDebugData = MutableLiveData<List<DebugListing>>()

    open fun loadData() {
        // default impl
    }
}
