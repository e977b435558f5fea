package com.vallavel.alliance.ui.adapters.decorations

import android.content.Context
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

/**
 * The app's horizontal list divider; its builder takes a fragment's nullable context and falls
 * back to the application's.
 */
class AllianceHorizontalDividerItemDecoration private constructor(builder: Builder) : HorizontalDividerItemDecoration(builder) {

    class Builder(context: Context?) : HorizontalDividerItemDecoration.Builder(context ?: CoreModule.appContext) {
        override fun build(): AllianceHorizontalDividerItemDecoration = AllianceHorizontalDividerItemDecoration(this)
    }
}
