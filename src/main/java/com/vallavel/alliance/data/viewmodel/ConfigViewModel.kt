/*
 * Base for list view models: subclasses supply the rows and handle taps, and may post a link to
 * onClickDeepLink for observers.
 */
package com.vallavel.alliance.data.viewmodel

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Base of the list view models whose rows are taps: a tap may post the link to open.
 */
abstract class ConfigViewModel : ViewModel() {
    val onClickDeepLink = MutableLiveData<Uri>()

    abstract fun getItemList(): List<Any>

    abstract fun handleItemClick(item: Any)
}
