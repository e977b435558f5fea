/*
 * Lifecycle action with no data, sent for the application's pause step.
 */
package com.vallavel.alliance.sys.redux.actions

class ApplicationOnPause : LifecycleAction
