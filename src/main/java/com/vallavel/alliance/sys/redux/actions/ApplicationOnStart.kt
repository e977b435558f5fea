/*
 * Lifecycle action with no data, sent for the application's start step.
 */
package com.vallavel.alliance.sys.redux.actions

class ApplicationOnStart : LifecycleAction
