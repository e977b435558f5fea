package com.vallavel.alliance.components.debug

import com.vallavel.alliance.components.ScreenHarness
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Without the debug_tools component, the debug link opens nothing: the screen closes at once. */
@RunWith(RobolectricTestRunner::class)
class DebugGateTest : ScreenHarness() {
    @Test
    fun withoutDebugToolsTheDebugLinkOpensNothing() {
        serveScreens(listOf(component("generic_message", "message" to "Hello")))
        launch()
        assertTrue(open("alliance://debug_tools").isFinishing)
    }
}
