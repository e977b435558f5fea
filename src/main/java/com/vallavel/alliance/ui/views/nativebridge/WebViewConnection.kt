/*
 * Routes JSON messages between native code and a web page. receive parses a payload, validates its
 * topic and data fields, and passes the data string to the handler that addHandler stored for that
 * topic. Replies and errors leave through send, which wraps topic and data in a CustomEvent named
 * nativebridge and hands the script to the executor. A topic's handler must be registered before
 * payloads for that topic arrive.
 */
package com.vallavel.alliance.ui.views.nativebridge

import com.fasterxml.jackson.databind.JsonMappingException
import com.fasterxml.jackson.databind.ObjectMapper
import org.json.JSONException
import org.json.JSONObject

class WebViewConnection(
    val objectMapper: ObjectMapper,
    private val javascriptExecutor: JavascriptExecutor,
) {

    /**
     * Keyed by topic; registering a topic again replaces its handler.
     */
    val generators: MutableMap<String, (String) -> Unit> = mutableMapOf()

    /**
     * Reified T lets the stored closure deserialize into the concrete type; only
     * JsonMappingException is caught, and it is reported back on the same topic.
     */
    inline fun <reified T : TopicData.In> addHandler(
        topic: String,
        crossinline callback: (T, WebViewConnection) -> Unit,
    ) {
        generators[topic] = { dataJson ->
            try {
                val data = objectMapper.readValue(dataJson, T::class.java)
                callback(data, this@WebViewConnection)
            } catch (e: JsonMappingException) {
                sendError(
                    topic,
                    mutableListOf(WebViewConnectionError.InvalidDataForTopicHandler(topic))
                )
            }
        }
    }

    fun send(topic: String, data: TopicData.Out) {
        val dataJson = objectMapper.writeValueAsString(data)
        // Reparsing makes data nest as a JSON object in the event detail rather than as a quoted
        // string.
        val dataObject = JSONObject(dataJson)

        val messageObj = JSONObject()
        messageObj.put("topic", topic)
        messageObj.put("data", dataObject)

        val js = """
            javascript:window.dispatchEvent(
                new CustomEvent("nativebridge", {
                        "detail": $messageObj
                    }
                )
            )
            """.trimIndent()
        javascriptExecutor.executeJavascript(js)

    }

    fun receive(payload: String) {
        val payloadObject = try {
            JSONObject(payload)
        } catch (e: JSONException) {
            sendError(
                "error",
                mutableListOf(WebViewConnectionError.IllegalPayloadFormat()),
            )
            return
        }

        // An empty error list means topic exists and has a handler, which is what the non-null
        // assertion below depends on.
        val validationErrors = validate(payloadObject)
        if (validationErrors.isEmpty()) {
            val generator = generators[payloadObject.getString("topic")]!!
            val jsonData = payloadObject.getString("data")
            generator(jsonData)
        } else if (hasTopic(payloadObject)) {
            sendError(
                payloadObject.getString("topic"),
                validationErrors,
            )
        } else {
            sendError("error", validationErrors)
        }
    }

    private fun validate(json: JSONObject): List<WebViewConnectionError> {
        val errors = mutableListOf<WebViewConnectionError>()
        when {
            !json.has("topic") -> {
                errors.add(WebViewConnectionError.MissingFieldTopic())
            }
            generators[json.getString("topic")] == null -> {
                errors.add(WebViewConnectionError.MissingTopicHandler())
            }
        }
        if (!json.has("data")) { errors.add(WebViewConnectionError.MissingFieldData()) }
        return errors
    }

    private fun hasTopic(json: JSONObject): Boolean = json.has("topic") && json.getString("topic").isNotBlank()

    fun sendError(topic: String, errors: List<WebViewConnectionError>) {
        send(topic,WebViewConnectionErrors(errors))
    }
}
