// Stand-in for React Native's view manager type (com.facebook.react:react-android; native engine): names the
// native view it makes.
package com.facebook.react.uimanager;

public abstract class ViewManager<T, C> {
    public abstract String getName();
}
