package com.vallavel.alliance.components.cheerleaders

import com.vallavel.alliance.content.PersonsQuery
import com.vallavel.alliance.content.type.PersonType
import com.vallavel.alliance.data.DataProvider
import com.vallavel.alliance.data.models.configuration.Persona
import com.vallavel.alliance.data.models.content.MarketingCardGroup
import com.vallavel.alliance.data.models.content.Person
import com.vallavel.alliance.data.viewmodel.PersonViewModel
import com.apollographql.apollo3.cache.normalized.FetchPolicy
import com.apollographql.apollo3.cache.normalized.fetchPolicy
import timber.log.Timber

/**
 * The cheerleader roster (CheerleaderRosterFragment): the persona's team's cheerleaders, sorted by name, under the component's
 * marketing cards.
 */
class CheerleaderRosterViewModel : PersonViewModel() {

    init {
        mPersonType = PersonType.cheerleader
    }

    override suspend fun loadDataBlock(persona: Persona, skipCache: Boolean) {
        try {
            val marketingCardGroups = DataProvider.getMarketingCardGroups(
                mComponent?.lookupKey ?: "",
                persona.lookupKey,
                FetchPolicy.NetworkFirst
            )
            marketingCardGroups.forEach { (it as? MarketingCardGroup)?.screenName = mComponent?.trackingName }
            mLiveMarketingCards.value = marketingCardGroups.filterNotNull()
        } catch (e: Exception) {
            // A failed card request leaves the cards out; the people still load below.
            Timber.v("CheerleaderRosterViewModel cards for component ${mComponent?.lookupKey} failed with error ${e.message}")
        }
        try {
            DataProvider.contentGraphClient.query(
                PersonsQuery(persona.getLeagueCodeNN(), persona.getTeamCodeNN(), mPersonType)
            ).fetchPolicy(cachePolicy(skipCache)).toFlow().collect { response ->
                mLiveData.value = response.data?.listPersons?.items?.mapNotNull { Person.box(it) } ?: emptyList()
            }
        } catch (e: Exception) {
            Timber.v("CheerleaderRosterViewModel with component ${mComponent?.lookupKey} failed with error ${e.message}")
            // With no answer, the list ends empty: the screen shows that the content could not be loaded.
            if (mLiveData.value == null) mLiveData.value = emptyList()
        }
    }
}
