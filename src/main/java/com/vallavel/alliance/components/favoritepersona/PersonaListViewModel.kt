/*
 * Loads the app's team personas, keeps those whose chosen property matches a filter value, and
 * publishes them sorted by position. loadData fills mPersonaResults, the observer registered by
 * addInternalDataObserver copies that list into results, and a clicked Persona is posted to
 * mChosenPersona. setFilter has to run before loadData, because the filter fields are read inside
 * the load callback.
 */
package com.vallavel.alliance.components.favoritepersona

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.models.configuration.Persona
import com.vallavel.alliance.data.viewmodel.ContentViewModel
import com.vallavel.alliance.sys.util.ReflectionUtil
import java.util.LinkedList

class PersonaListViewModel : ContentViewModel() {

    val mPersonaResults: MutableLiveData<List<Persona>> = MutableLiveData()
    private var mFilterValue: String? = null
    private var mFilterOn: String = "leagueCode"
    var mChosenPersona: MutableLiveData<Persona> = MutableLiveData()

    fun setFilter(filterOn: String?, value: String?) {
        mFilterValue = value
        mFilterOn = if (filterOn != null) { filterOn } else { "leagueCode" }
    }

    override fun loadData(skipCache: Boolean) {
        // Personas with a null or empty leagueCode are dropped whatever the filter is. The match
        // ignores case, and a null mFilterValue matches only a null resolved value.
        AppPersonaProvider.getAppAndPersona { app, _ ->
            mPersonaResults.value = app.teamPersonas.filter { persona: Persona ->
                !persona.leagueCode.isNullOrEmpty() && mFilterValue.equals(
                    ReflectionUtil.resolveParameterWithItem(persona,
                        mFilterOn),
                    true)
            }.sortedBy { it.position }
        }
    }

    override fun addInternalDataObserver(observer: LifecycleOwner) {
        mPersonaResults.observe(observer) {
            recomputeResultList()
        }
    }

    override fun recomputeResultList() {
        val list: MutableList<Any> = LinkedList()

        mPersonaResults.value?.let {
            list.addAll(it)
        }

        results.value = list
    }

    override fun handleItemClick(item: Any) {
        if (item is Persona) {
            mChosenPersona.value = item
        }
    }
}
