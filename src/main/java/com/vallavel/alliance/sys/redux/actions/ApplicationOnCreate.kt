/*
 * Lifecycle action with no data, sent for the application's create step.
 */
package com.vallavel.alliance.sys.redux.actions

class ApplicationOnCreate : LifecycleAction
