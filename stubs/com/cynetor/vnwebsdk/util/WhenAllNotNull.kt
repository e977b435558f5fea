// Stand-in for the web-ordering SDK's helper (see ../CyneTorWeb.kt): runs the block when no value is null.
package com.cynetor.vnwebsdk.util

fun <T : Any> whenAllNotNull(values: List<T?>, block: (List<T>) -> Unit) {
    if (values.all { it != null }) block(values.filterNotNull())
}
