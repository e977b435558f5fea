/*
 * Lifecycle action with no data, marking that the splash launch has finished.
 */
package com.vallavel.alliance.sys.redux.actions

class SplashLaunchFinished : LifecycleAction
