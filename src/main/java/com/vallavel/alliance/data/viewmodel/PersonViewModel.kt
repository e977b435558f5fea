/*
 * Person-list view model. loadData fetches the app persona and hands it to the subclass's suspend
 * loadDataBlock, which fills mLiveData and mLiveMarketingCards. Each mLiveData change triggers
 * recomputeResultList. That keeps only Person items and sorts them by fullName. When marketing
 * cards exist, ListUtil adds them as a top group before the list is published to results.
 */
package com.vallavel.alliance.data.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.vallavel.alliance.content.type.PersonType
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.data.models.configuration.Persona
import com.vallavel.alliance.data.models.content.Person
import com.vallavel.alliance.ui.util.ListUtil

import kotlinx.coroutines.launch

abstract class PersonViewModel : ContentViewModel() {

    protected var mPersonType = PersonType.UNKNOWN__
    protected val mLiveData = MutableLiveData<List<Any>>()
    protected val mLiveMarketingCards = MutableLiveData<List<Any>>()

    /**
     * Only mLiveData is observed here, so a change to mLiveMarketingCards alone does not rebuild
     * results.
     */
    override fun addInternalDataObserver(observer: LifecycleOwner) {
        mLiveData.observe(observer) {
            recomputeResultList()
        }
    }

    /**
     * The block is launched in viewModelScope, so it is cancelled when the view model is cleared.
     */
    override fun loadData(skipCache: Boolean) {
        AppPersonaProvider.getAppAndPersona { _, persona ->
            viewModelScope.launch { loadDataBlock(persona, skipCache) }
        }
    }

    abstract suspend fun loadDataBlock(persona: Persona, skipCache: Boolean)

    override fun recomputeResultList() {
        val newList = mutableListOf<Any>()
        // When mLiveData has no value yet, results keeps its previous list.
        mLiveData.value?.let { list ->
            val personList = sortPersonsList(list.mapNotNull { it as? Person })
            newList.addAll(personList)
            results.value =
                if ((mLiveMarketingCards.value?.size ?: 0) > 0) {
                    ListUtil.addTopMarketingCardGroupToList(
                        newList,
                        mLiveMarketingCards.value ?: emptyList(),
                    )
                } else {
                    newList
                }
        }
    }

    override fun loadConfigurations(component: Component) {
        deeplink = component.getStringConfigurationOrNull("on_tap_deeplink") ?: ""
    }

    /**
     * The sort works on a copy, so the caller's list keeps its order.
     */
    private fun sortPersonsList(pList: List<Person>): List<Person> {
        val list = pList.toMutableList()

        if (list.size > 1) {
            list.sortBy { it.fullName }
        }
        return list
    }
}
