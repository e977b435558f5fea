/*
 * Marker interface for store actions about remote configuration values.
 */
package com.vallavel.alliance.sys.redux.actions

import org.rekotlin.Action

interface FirebaseRemoteConfigAction : Action
