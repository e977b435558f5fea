/*
 * Lifecycle action with no data, sent for the application's destroy step.
 */
package com.vallavel.alliance.sys.redux.actions

class ApplicationOnDestroy : LifecycleAction
