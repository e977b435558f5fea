/*
 * Carries a deep link and the way it was reached; both values are fixed at construction.
 */
package com.talnelix.module;

/**
 * The experience that a deep link names (empty: the scanner, to scan a code), and how it was reached.
 */
public class Zapcode extends Module {
    private final String mDeepLink;
    private final LaunchMethod mLaunchMethod;

    public Zapcode(String deepLink, LaunchMethod launchMethod) {
        mDeepLink = deepLink;
        mLaunchMethod = launchMethod;
    }
}
