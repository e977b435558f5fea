// Stand-in for React Native's JS error screen hooks (com.facebook.react.devsupport.interfaces; see
// ReactInstanceManager.kt). No JavaScript runs, so no JS error reaches them.
package com.facebook.react.devsupport.interfaces

import android.content.Context

enum class ErrorType { JS, NATIVE }

interface StackFrame {
    val method: String
}

interface RedBoxHandler {
    fun handleRedbox(title: String?, stack: Array<out StackFrame?>, errorType: ErrorType)
    fun isReportEnabled(): Boolean
    fun reportRedbox(
        context: Context,
        title: String,
        stack: Array<out StackFrame?>,
        sourceUrl: String,
        reportCompletedListener: ReportCompletedListener,
    )

    interface ReportCompletedListener {
        fun onReportSuccess(spannedString: CharSequence?)
        fun onReportError(spannedString: CharSequence?)
    }
}
