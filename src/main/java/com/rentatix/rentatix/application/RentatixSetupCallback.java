/*
 * Callback base whose load, failure and warning hooks do nothing unless overridden.
 */
package com.rentatix.rentatix.application;

public class RentatixSetupCallback {

    public void onLoaded() {
    }

    public void onLoadFail(int reason) {
    }

    public void onLoadWarning(int reason) {
    }

}
