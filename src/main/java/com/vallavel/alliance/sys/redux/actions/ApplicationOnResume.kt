/*
 * Lifecycle action with no data, sent for the application's resume step.
 */
package com.vallavel.alliance.sys.redux.actions

class ApplicationOnResume : LifecycleAction
