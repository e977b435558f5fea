/*
 * Holds what the user is currently looking at: the main deeplink, component, content item, locked
 * media, photo and parent component. Only ViewAction instances change it. Each branch overwrites
 * its own field on a copy of the previous state, or on a new ViewState if there is none, so the
 * other fields keep their earlier values.
 */
package com.vallavel.alliance.sys.redux.reducers

import com.vallavel.alliance.sys.redux.actions.UserLoadedMainDeeplink
import com.vallavel.alliance.sys.redux.actions.UserViewedComponent
import com.vallavel.alliance.sys.redux.actions.UserViewedComponentWithMenuTabInfo
import com.vallavel.alliance.sys.redux.actions.UserViewedContent
import com.vallavel.alliance.sys.redux.actions.UserViewedLockedMedia
import com.vallavel.alliance.sys.redux.actions.UserViewedPhoto
import com.vallavel.alliance.sys.redux.actions.ViewAction
import com.vallavel.alliance.sys.redux.state.ViewState
import org.rekotlin.Action

fun viewReducer(action: Action, state: ViewState?): ViewState? {
    val correctAction = action is ViewAction

    if (!correctAction) {
        return state
    }

    val newState = state?.copy() ?: ViewState()

    when (action) {
        is UserLoadedMainDeeplink -> {
            newState.currentMainDeeplink = action.deeplink
        }

        is UserViewedComponent -> {
            newState.currentComponent = action.component
        }

        is UserViewedContent -> {
            newState.currentContentItem = action.content
        }

        is UserViewedLockedMedia -> {
            newState.currentLockedMedia = action.media
        }

        is UserViewedPhoto -> {
            newState.currentPhotoItem = action.photo
        }

        is UserViewedComponentWithMenuTabInfo -> {
            // The parent key and guid are always set together from the same action, so they
            // describe one parent component.
            newState.currentParentComponentKey = action.componentKey
            newState.currentParentComponentGuid = action.componentGuid
        }
    }

    return newState
}
