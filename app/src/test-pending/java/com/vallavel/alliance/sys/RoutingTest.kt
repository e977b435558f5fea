package com.vallavel.alliance.sys

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import com.vallavel.alliance.components.ComponentDrawerActivity
import com.vallavel.alliance.components.ComponentToolbarActivity
import com.vallavel.alliance.components.audioplayer3.ui.AudioPlayerActivity
import com.vallavel.alliance.components.videoplayer.ui.VideoActivity
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.admin.ComponentModel
import com.vallavel.alliance.data.admin.MenuModel
import com.vallavel.alliance.data.admin.PersonaModel
import com.vallavel.alliance.data.models.configuration.AppStoreRelease
import com.vallavel.alliance.data.models.configuration.Persona
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.providers.RoutingProvider
import com.vallavel.alliance.sys.providers.interfaces.DeepLinkable
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Job 3: an internal deep link goes to its screen, or to the module registered for its host. */
@RunWith(RobolectricTestRunner::class)
class RoutingTest {
    private val json = Json { ignoreUnknownKeys = true }

    private fun component(key: String) =
        """{"id":1,"name":"$key","lookup_key":"$key","group_uuid":null,"tracking_name":"$key screen","deep_link":null,
           "web_link":null,"analytics_labels":null,"analytics_detail":null,"configurations":[],"navigations":[]}"""

    // RoutingActivity hands each link it receives, with itself as the context, to RoutingProvider
    private val screen by lazy { Robolectric.buildActivity(ComponentActivity::class.java).setup().get() }

    private fun route(link: String): Intent {
        RoutingProvider.handleDeepLink(screen, Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        ShadowLooper.idleMainLooper()
        return shadowOf(screen).nextStartedActivity
    }

    @Test
    fun linksOpenTheirScreens() {
        val components = listOf("roster", "news", "video_detail", "audio_detail").map { json.decodeFromString<ComponentModel>(component(it)) }
        val personaModel = json.decodeFromString<PersonaModel>(
            """{"id":3,"lookup_key":"texans","app_id":1,"display_name":"Texans","menu_label":null,"logo_url":null,
               "logo_background_color":"#03202F","initial_deep_link":"alliance://roster","team_code":"HOU","team_source_id":"34",
               "team_primary_color":null,"team_main_logo_url":null,"league_code":"NFL","position":1,"is_shown_in_menu":true,
               "media_league_code":null,"media_team_code":null,"time_zone":null,"media_available_languages":null,"media_default_language":null}""")
        val menu = json.decodeFromString<MenuModel>("""{"id":9,"menu_items":[{"id":1,"display_name":"Roster","deep_link":"alliance://roster"}]}""")
        val persona = Persona.box(personaModel, components, menu)!!
        AppPersonaProvider.appStoreRelease = AppStoreRelease().apply { personas = mapOf("texans" to persona) }
        AppPersonaProvider.currentPersona = persona

        val video = route("alliance://video_detail?video_id=42")
        assertEquals(VideoActivity::class.java.name, video.component?.className)
        assertEquals("42", video.getStringExtra("video_id"))

        assertEquals(AudioPlayerActivity::class.java.name, route("alliance://audio_detail?audio_id=7").component?.className)

        val top = route("alliance://roster")
        assertEquals(ComponentDrawerActivity::class.java.name, top.component?.className)
        assertEquals("roster", top.getStringExtra("component_key"))
        assertEquals(Uri.parse("alliance://roster"), CoreModule.mainStore.state.viewState.currentMainDeeplink)

        val detail = route("alliance://news?is_detail=true")
        assertEquals(ComponentToolbarActivity::class.java.name, detail.component?.className)
        assertEquals("news", detail.getStringExtra("component_key"))

        val web = route("alliance://open_webview?link=https%3A%2F%2F127.0.0.1%2Fpage")
        assertEquals(ComponentToolbarActivity::class.java.name, web.component?.className)
        assertEquals("https://127.0.0.1/page", web.getStringExtra("link"))

        var handled: Uri? = null
        ProviderManager.registerDeepLinkable("partner", object : DeepLinkable {
            override fun handleDeepLink(context: Context?, uri: Uri, args: Bundle) { handled = uri }
        })
        RoutingProvider.handleDeepLink(screen, Intent(Intent.ACTION_VIEW, Uri.parse("alliance://partner?x=1")))
        assertEquals(Uri.parse("alliance://partner?x=1"), handled)
    }
}
