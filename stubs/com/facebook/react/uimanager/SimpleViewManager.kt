// Stand-in for React Native's UI-manager types (com.facebook.react.uimanager; see ViewManager.java): the
// themed context that views are made in, the layout node type and the base of managers without children.
package com.facebook.react.uimanager

import android.content.Context
import android.view.View
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext

class ThemedReactContext(val reactApplicationContext: ReactApplicationContext, base: Context) : ReactContext(base)

open class ReactShadowNode<T : ReactShadowNode<T>>

abstract class SimpleViewManager<T : View> : ViewManager<T, ReactShadowNode<*>>()
