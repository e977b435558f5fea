// Stand-in for React Native's native module type (com.facebook.react:react-android; native engine).
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
