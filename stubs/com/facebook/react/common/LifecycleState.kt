// Stand-in for React Native's host lifecycle states (com.facebook.react.common; see ReactInstanceManager.kt).
package com.facebook.react.common

enum class LifecycleState { BEFORE_CREATE, BEFORE_RESUME, RESUMED }
