/*
 * Lifecycle action with no data, marking that onboarding has finished.
 */
package com.vallavel.alliance.sys.redux.actions

class ApplicationDidFinishOnBoarding : LifecycleAction
