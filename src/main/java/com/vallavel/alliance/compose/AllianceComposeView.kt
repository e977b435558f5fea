/*
 * Hosts Compose content inside a classic Android view hierarchy. The composable body is held in
 * snapshot state, so callers can replace it at any time after construction.
 */
package com.vallavel.alliance.compose

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.AbstractComposeView

class AllianceComposeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AbstractComposeView(context, attrs, defStyleAttr) {
    /**
     * Backed by mutableStateOf, so assigning a new lambda recomposes Content. It starts as an
     * empty body that draws nothing.
     */
    private var content: @Composable () -> Unit by mutableStateOf({})

    fun setViewContent(
        content: @Composable () -> Unit,
    ) {
        this.content = content
    }

    @Composable
    override fun Content() {
        content()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposeComposition()
    }
}
