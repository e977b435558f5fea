package com.vallavel.alliance.compose.components.liquidtest

import androidx.lifecycle.ViewModel
import com.vallavel.alliance.sys.util.LiquidUtil
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Renders the submitted Liquid template against the user data; a template that does not parse
 * shows its error.
 */
class LiquidTestViewModel : ViewModel() {
    private val mRenderedLiquid = MutableStateFlow("")
    val renderedLiquid: StateFlow<String> = mRenderedLiquid

    fun submit(text: String) {
        mRenderedLiquid.value = LiquidUtil.render(text, showError = true, configurationKey = "liquid_test")
    }
}
