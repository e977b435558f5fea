// Stand-in for React Native's module annotation (com.facebook.react.module.annotations; see
// ReactNativeHost.kt): names a native module.
package com.facebook.react.module.annotations

/**
 * Carries only name, without React Native's optional flags such as needsEagerInit and isCxxModule.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class ReactModule(val name: String)
