// Stand-in for React Native's view manager type (com.facebook.react:react-android; native engine): names the
// native view it makes; the UI manager has it create a view and sets each prop through its @ReactProp setter.
package com.facebook.react.uimanager;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.annotations.ReactProp;
import java.lang.reflect.Method;

public abstract class ViewManager<T, C> {
    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext context);

    /** A new view with the props that JS gave it. */
    public T createView(ThemedReactContext context, ReadableMap props) {
        T view = createViewInstance(context);
        // Sets each @ReactProp by reflection and never calls onAfterUpdateTransaction, which React
        // Native runs after applying the props.
        for (Method method : getClass().getMethods()) {
            ReactProp prop = method.getAnnotation(ReactProp.class);
            if (prop == null || !props.hasKey(prop.name())) continue;
            try {
                method.invoke(this, view, props.toHashMap().get(prop.name()));
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Prop " + prop.name() + " of " + getName(), e);
            }
        }
        return view;
    }
}
