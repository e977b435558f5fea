package com.vallavel.alliance.data.constants

/** The manifest's own feeds, by file lookup key. */
enum class AdminManifest(val value: String) {
    RULES("rules"),
    SCHEDULES("schedules")
}
