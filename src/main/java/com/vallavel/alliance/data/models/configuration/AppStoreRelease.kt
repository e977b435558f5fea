package com.vallavel.alliance.data.models.configuration

import com.vallavel.alliance.data.admin.AppManifestModel
import com.vallavel.alliance.data.admin.ComponentModel
import com.vallavel.alliance.data.admin.PersonaModel

/**
 * One published release of the app configuration: its components, personas (by lookup key, in
 * position order) and notification channels.
 */
class AppStoreRelease {
    var components: MutableList<Component> = arrayListOf()
    var personas: Map<String, Persona> = linkedMapOf()
    var notificationChannels: List<NotificationChannel>? = null
    private var invalid = false

    val appConfig: Component?
        get() = component("app_config")

    val teamPersonas: Collection<Persona>
        get() = personas.values

    val visiblePersonas: List<Persona>
        get() = personas.values.filter { it.isShownInMenu }

    fun getLeftRailPersonas(): List<Persona> = visiblePersonas.sortedBy { it.position }

    fun component(key: String): Component? = components.firstOrNull { it.lookupKey == key }

    fun getNotificationChannelsByGroup(group: String): List<NotificationChannel>? =
        notificationChannels?.filter { it.groupByKey == group }

    /** Only getEmpty() makes an empty release. */
    fun isEmpty(): Boolean = invalid

    fun isValid(): Boolean = !invalid && personas.isNotEmpty()

    /** The app_config component's bottom_tab_nav flag: tabs at the bottom, the drawer on the right. */
    fun hasBottomNav(): Boolean = appConfig?.getBooleanConfiguration("bottom_tab_nav") == true

    companion object {
        @JvmStatic
        internal fun box(
            manifest: AppManifestModel?,
            components: List<ComponentModel>?,
            personas: List<PersonaModel>?
        ): AppStoreRelease? {
            if (manifest == null || components == null || personas == null) return null
            val release = AppStoreRelease()
            release.components = components.mapNotNull { Component.box(it) }.toMutableList()
            release.personas = personas.sortedBy { it.position ?: 0 }.mapNotNull { Persona.box(it) }
                .onEach { it.appStoreRelease = release }
                .associateBy { it.lookupKey }
            release.notificationChannels = manifest.notification_channels?.sortedBy { it.position }
                ?.map { NotificationChannel.box(it) }
            return release
        }

        @JvmStatic
        fun getEmpty(): AppStoreRelease = AppStoreRelease().apply { invalid = true }
    }
}
