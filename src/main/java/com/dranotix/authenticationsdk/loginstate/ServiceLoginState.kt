/*
 * The states posted through LoginStateManager, covering both sign-in and sign-out.
 */
package com.dranotix.authenticationsdk.loginstate

enum class ServiceLoginState {
    LOGIN_STARTED, LOGIN_COMPLETED, LOGIN_FAILED, LOGIN_ABORTED, LOGIN_LINK_ACCOUNT_PRESENTED, LOGOUT_STARTED, LOGOUT_COMPLETED
}
