package com.vallavel.alliance.components.persona

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri

import androidx.lifecycle.MutableLiveData

import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.models.configuration.Persona
import com.vallavel.alliance.data.viewmodel.ConfigViewModel
import com.vallavel.alliance.sys.providers.ComponentProvider
import com.vallavel.alliance.sys.providers.UriProvider
import com.vallavel.alliance.ui.views.drawabletoolbox.DrawableBuilder

import java.util.ArrayList
import java.util.HashSet
import java.util.LinkedList

class PersonaSelectorViewModel : ConfigViewModel() {
    val livePersonaItems = MutableLiveData<List<Any>>()
    var selectedPersona: PersonaItem? = null
    var allowClicks = true
    val personaBackground: Drawable =
        DrawableBuilder().rectangle().cornerRadius(8).solidColor(Color.WHITE).build()
    var hasMultiplePersonas = false

    init {
        // Counts every persona in the release, not only the left rail ones.
        hasMultiplePersonas = AppPersonaProvider.getAppStoreRelease().personas.size > 1
        if (ComponentProvider.releaseComponent("favorite_persona_selector") != null) {
            // If the favorite persona enabled, the persona list contains the favorite and the left rail personas
            AppPersonaProvider.getFavoritePersona { persona ->
                // Add favorite persona at first
                val personaItems = mutableListOf(PersonaItem(persona))

                for (item in AppPersonaProvider.getAppStoreRelease().getLeftRailPersonas()) {
                    personaItems.add(PersonaItem(item))
                }
                // Add 'add' button at last
                personaItems.add(PersonaItem())

                // Make sure any left rail personas or favorite personas is distinct
                val distinct = HashSet<String>()
                // HashSet.add returns false for a repeated key, so the first occurrence wins and
                // the favorite, added first, beats a left rail copy. E.g. favorite a with rail [a,
                // b] gives [a, b, add].
                val distinctItems = personaItems.filter { item -> distinct.add(item.lookupKey) }

                livePersonaItems.postValue(ArrayList<Any>(distinctItems))
            }
        } else {
            // Otherwise without favorite persona, the persona list is same set as left rail personas
            val personaItems = ArrayList<Any>()
            personaItems.addAll(getPersonaItemsFromPersonaList(AppPersonaProvider.getAppStoreRelease().getLeftRailPersonas()))

            livePersonaItems.postValue(personaItems)
        }
    }

    private fun getPersonaItemsFromPersonaList(items: Collection<Persona?>?): List<PersonaItem> {
        val result: List<PersonaItem>
        if (items != null) {
            val postList: MutableList<PersonaItem> = ArrayList<PersonaItem>(items.size)
            for (item in items) {
                postList.add(PersonaItem(item))
            }
            result = postList
        } else {
            // A null collection yields an empty list rather than null.
            result = LinkedList()
        }
        return result
    }

    override fun getItemList(): List<Any> {
        // Empty until a posted value has been applied, since postValue delivers later on the main
        // thread.
        return livePersonaItems.value ?: emptyList()
    }

    override fun handleItemClick(item: Any) {
        if (item is PersonaItem) {
            if (allowClicks) {
                // Clicks stay enabled only when re-clicking the already selected persona; the
                // chooser branch turns them back on.
                allowClicks = selectedPersona?.getLookupKey() == item.getLookupKey()
                // If we are clicking on the 'add' '+' button
                if (item.isChooser) {
                    // Handle the 'add' '+' button deeplink
                    onClickDeepLink.value = Uri.parse("chooser")
                    allowClicks = true
                } else {
                    // Unselect the previously selected persona
                    selectedPersona?.setIsSelected(false)
                    selectedPersona = item
                    item.setIsSelected(true)

                    // Handle the deeplink of the selected persona item
                    item.getDeepLink()?.run {
                        onClickDeepLink.value =
                            UriProvider.parseUri(this)
                    }
                }
            }
        }
    }

}
