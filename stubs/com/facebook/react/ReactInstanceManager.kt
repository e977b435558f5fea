// Stand-in for React Native's host of the JS engine (com.facebook.react:react-android; native engine). No
// JavaScript runs on the JVM; it only exists for the providers that hold one.
package com.facebook.react

class ReactInstanceManager
