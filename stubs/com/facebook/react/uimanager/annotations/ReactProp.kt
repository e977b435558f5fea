// Stand-in for React Native's prop setter annotation (com.facebook.react.uimanager.annotations; see
// ../ViewManager.java).
package com.facebook.react.uimanager.annotations

/**
 * Carries only name, without React Native's customType and default-value fields.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class ReactProp(val name: String)
