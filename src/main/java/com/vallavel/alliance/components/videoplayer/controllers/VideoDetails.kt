package com.vallavel.alliance.components.videoplayer.controllers

import androidx.databinding.BaseObservable

/** What the video screen plays and shows: stream and pre-roll ad URLs, title, live flag. */
class VideoDetails : BaseObservable() {
    var url: String? = null
    var adUrl: String? = null
    var title: String? = null
    var live: Boolean = false
    val isLive: Boolean get() = live
    var autoPlay: Boolean = true
}
