/*
 * Each error case carries a fixed message text, and only the invalid-data case names its topic.
 */
package com.vallavel.alliance.ui.views.nativebridge

/** What went wrong with a message from the page; sent back to it in [WebViewConnectionErrors]. */
sealed class WebViewConnectionError(val message: String) {
    class InvalidDataForTopicHandler(topic: String) : WebViewConnectionError("invalid data for topic $topic")
    class IllegalPayloadFormat : WebViewConnectionError("illegal payload format")
    class MissingFieldTopic : WebViewConnectionError("missing field topic")
    class MissingTopicHandler : WebViewConnectionError("missing topic handler")
    class MissingFieldData : WebViewConnectionError("missing field data")
}

/**
 * As an Out payload, a list of errors reaches the page the same way any answer does.
 */
class WebViewConnectionErrors(val errors: List<WebViewConnectionError>) : TopicData.Out
