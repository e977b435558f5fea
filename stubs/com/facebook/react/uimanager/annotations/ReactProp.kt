// Stand-in for React Native's prop annotation (com.facebook.react:react-android): marks a view manager's setter
// of a JavaScript prop.
package com.facebook.react.uimanager.annotations

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class ReactProp(val name: String)
