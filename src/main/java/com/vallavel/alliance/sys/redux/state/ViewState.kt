/*
 * View state holding the last main deeplink, component, content item, locked media and photo the
 * user viewed, and the key and guid of the parent component from menu tabs. All of them stay null
 * until set.
 */
package com.vallavel.alliance.sys.redux.state

import android.net.Uri
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.data.models.content.Media
import com.vallavel.alliance.data.models.interfaces.IContent
import org.rekotlin.StateType

data class ViewState(
    var currentMainDeeplink: Uri? = null,
    var currentComponent: Component? = null,
    var currentContentItem: IContent? = null,
    var currentLockedMedia: Media? = null,
    var currentPhotoItem: IContent? = null,
    var currentParentComponentKey: String? = null,
    var currentParentComponentGuid: String? = null
) : StateType
