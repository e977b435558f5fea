/*
 * Lifecycle action with no data, sent for the application's stop step.
 */
package com.vallavel.alliance.sys.redux.actions

class ApplicationOnStop : LifecycleAction
