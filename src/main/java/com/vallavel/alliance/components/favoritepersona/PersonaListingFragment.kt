/*
 * Shows one filtered persona list and saves the tapped persona as the user's favorite. Filter
 * arguments from the bundle reach the view model through getViewModel. Results from the view model
 * feed the adapter and the loading and empty flags. A chosen persona starts a chain of provider
 * callbacks that ends in the hosting picker activity.
 */
package com.vallavel.alliance.components.favoritepersona

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.models.configuration.Persona
import com.vallavel.alliance.sys.user.helpers.UserPropertiesHelper
import com.vallavel.alliance.sys.util.NotificationUtil
import com.vallavel.alliance.sys.util.PreferenceUtil
import com.vallavel.alliance.ui.fragments.base.AllianceListFragment
import timber.log.Timber

class PersonaListingFragment : AllianceListFragment() {
    lateinit var mViewModel: PersonaListViewModel
    var mFilterValue: String? = null;
    var mFilterOn: String? = null

    /**
     * setFilter copies mFilterOn and mFilterValue here, so handleArguments must already have
     * filled them; later changes to these fields don't reach the view model.
     */
    override fun getViewModel() {
        mViewModel = ViewModelProvider(this).get(PersonaListViewModel::class.java)
        mViewModel.setFilter(mFilterOn, mFilterValue)
    }

    override fun setupAdapter() {
        mAdapter = PersonaListBindingAdapter(mViewModel)
    }

    override fun setupViewModelListeners() {
        mViewModel.addInternalDataObserver(this)
        mViewModel.results.observe(this) { releaseComponents: List<Any?>? ->
            mAdapter.submitList(mViewModel.results.value)
            binding.setIsLoading(false)
            // The empty state shows for a null list as well as for a list with no items.
            binding.setIsEmpty(releaseComponents == null || releaseComponents.isEmpty())
        }
        mViewModel.mChosenPersona.observe(this) { chosenPersona: Persona? ->
            Timber.d("User chose a persona ${chosenPersona?.lookupKey}")
            updateFavoritePersona(chosenPersona!!)
        }
    }

    private fun updateFavoritePersona(persona: Persona) {
        NotificationUtil.updateFavoritePersonaTopicIfNeeded(persona)

        // The current persona is switched only after the favorite update calls back, and the
        // preference flag, user property and navigation run only after that second callback.
        AppPersonaProvider.updateFavoritePersonaIfNeeded(persona.lookupKey) { newFavorite: Persona ->
            AppPersonaProvider.updateCurrentPersonaIfNeeded(persona.lookupKey) {
                Timber.v("Current persona was updated to match favorite persona")
                PreferenceUtil.put("has_user_chosen_favorite_persona", true)
                UserPropertiesHelper.updateFavoriteTeam(
                    newFavorite.combinedTeamAndLeagueCode)
                // Navigation happens only when the host is PersonaPickerActivity; under any other
                // host the selection is saved and the screen stays put.
                if (activity is PersonaPickerActivity) {
                    (activity as PersonaPickerActivity).loadNextActivity(newFavorite)
                }
            }
        }
    }

    override fun loadData() {
        mViewModel.loadData()
    }

    override fun loadAd() { }

    override fun handleArguments() {
        super.handleArguments()
        arguments?.let {
            mFilterOn = it.getString("persona_filter_by")
            mFilterValue = it.getString("persona_filter_value")
        }
    }

    companion object {
        @JvmStatic
        fun create(args: Bundle = Bundle()): PersonaListingFragment {
            val fragment = PersonaListingFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
