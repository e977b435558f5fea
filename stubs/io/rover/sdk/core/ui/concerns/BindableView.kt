// Stand-in for the push/inbox SDK's bindable view marker (io.rover.sdk:core): a row view that a list binds.
package io.rover.sdk.core.ui.concerns

interface BindableView
