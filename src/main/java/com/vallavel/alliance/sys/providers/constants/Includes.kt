/*
 * One flag per optional SDK module, telling whether this build includes it. Every flag defaults to
 * false, so a module stays out unless its flag is set.
 */
package com.vallavel.alliance.sys.providers.constants

data class Includes(
    val ticketmaster: Boolean = false,
    val axs: Boolean = false,
    val seatGeek: Boolean = false,
    val adobe: Boolean = false,
    val rover: Boolean = false,
    val lava: Boolean = false,
    val googleAds: Boolean = false,
    val gigya: Boolean = false,
    val fanMaker: Boolean = false,
    val cueAudio: Boolean = false,
    val igi: Boolean = false,
    val oneTrust: Boolean = false,
    val cyneTor: Boolean = false,
    val velvaro: Boolean = false,
    val xenial: Boolean = false,
    val rushSports: Boolean = false,
    val hlsrCarnival: Boolean = false,
    val storyteller: Boolean = false,
    val sfmc: Boolean = false,
    val logz: Boolean = false,
    val cleeng: Boolean = false
)
