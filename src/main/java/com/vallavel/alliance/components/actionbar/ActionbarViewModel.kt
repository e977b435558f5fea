/*
 * Holds the toolbar state and title as public MutableLiveData that any holder can set and observe.
 * TITLE is the only state.
 */
package com.vallavel.alliance.components.actionbar

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * What the toolbar of a single pane screen shows.
 */
class ActionbarViewModel : ViewModel() {
    enum class ToolbarState { TITLE }

    val toolbarState = MutableLiveData<ToolbarState>()
    val title = MutableLiveData<String>()
}
