// Stand-in for the Cast SDK (com.google.android.gms:play-services-cast-framework, not served by Maven Central):
// wires a media route button or menu item to cast device discovery (the route selector of the
// app's media router).
package com.google.android.gms.cast.framework

import android.content.Context
import android.view.Menu
import android.view.MenuItem
import androidx.mediarouter.app.MediaRouteButton
import androidx.mediarouter.media.MediaControlIntent
import androidx.mediarouter.media.MediaRouteSelector

object CastButtonFactory {
    private val selector: MediaRouteSelector =
        MediaRouteSelector.Builder().addControlCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK).build()

    @JvmStatic
    fun setUpMediaRouteButton(context: Context, button: MediaRouteButton) {
        button.routeSelector = selector
    }

    /**
     * Only looks the item up and gives it no route selector; a missing id gives null here, where
     * the Cast SDK throws IllegalArgumentException.
     */
    @JvmStatic
    fun setUpMediaRouteButton(context: Context, menu: Menu, menuResourceId: Int): MenuItem? =
        menu.findItem(menuResourceId)
}
