// Stand-in for the marketing SDK's Messaging module (com.adobe.marketing.mobile, not served by Maven Central): registers
// as an extension and reports its version.
package com.adobe.marketing.mobile

class MessagingExtension : Extension()

object Messaging {
    @JvmField val EXTENSION: Class<out Extension> = MessagingExtension::class.java
    fun extensionVersion() = "3.0.0"
}

enum class MessagingEdgeEventType { DISMISS, INTERACT, TRIGGER, DISPLAY, PUSH_APPLICATION_OPENED, PUSH_CUSTOM_ACTION }
