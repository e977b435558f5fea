/*
 * Lifecycle action with no data, marking that initial routing can proceed.
 */
package com.vallavel.alliance.sys.redux.actions

class InitialRoutingReady : LifecycleAction
