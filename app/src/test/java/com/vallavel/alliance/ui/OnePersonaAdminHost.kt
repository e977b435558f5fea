package com.vallavel.alliance.ui

import java.net.InetAddress
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

/** An admin host whose one persona (texans) starts on [first] and holds [components] (key to its configuration); [extra] serves other paths. */
fun onePersonaAdminServer(first: String, components: Map<String, Map<String, String>>, extra: (String) -> MockResponse? = { null }) =
    MockWebServer().apply {
        // The same persona object is served both inside the personas list and alone as the
        // persona's info feed.
        val persona = """{"id":1,"lookup_key":"texans","app_id":1,"display_name":"TEXANS","initial_deep_link":"alliance://$first",
            "position":1,"is_shown_in_menu":true,"media_available_languages":"en","media_default_language":"en"}"""
        val list = components.entries.joinToString(",", "[", "]") { (key, config) ->
            val items = config.entries.joinToString(",") { (name, value) ->
                """{"id":1,"system_name":"$name","value":"$value","position":0,"cast_value_as":"string","rules":null,"schedules":null}"""
            }
            """{"id":1,"name":"$key","lookup_key":"$key","tracking_name":"$key","configurations":[$items],"navigations":[]}"""
        }
        val feeds = mapOf(
            "/manifest.json" to """{"releases":{},"notification_channels":[],"rules":null,"schedules":null}""",
            "/app_components_en.json" to "[]",
            "/app_personas_en.json" to "[$persona]",
            "/persona_info_en.json" to persona,
            "/persona_components_en.json" to list,
            "/persona_menu_en.json" to """{"id":9,"menu_items":[{"id":1,"display_name":"FIRST","deep_link":"alliance://$first"}]}""",
        )
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.requestUrl!!.encodedPath
                // The first feed whose key ends the request path wins; for example,
                // /personas/texans/persona_menu_en.json gets the menu.
                return feeds.entries.firstOrNull { path.endsWith(it.key) }?.let { MockResponse().setBody(it.value) }
                    ?: extra(path) ?: MockResponse().setResponseCode(404)
            }
        }
        // The port is fixed, so only one such server can listen at a time.
        start(InetAddress.getByName("127.0.0.1"), 8089)
    }
