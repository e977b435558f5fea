/*
 * Shows a tabbed picker, configured by the favorite_persona_selector component, where the user
 * chooses a favorite persona. onCreate wires the tabs to a ViewPager, then loadComponent reads
 * that component, sets the message text, builds one PersonaListingFragment per configured grouping
 * and reports a screen view. When a tab saves a favorite it calls loadNextActivity, which closes
 * this task and either resumes onboarding or opens the persona's deep link.
 */
package com.vallavel.alliance.components.favoritepersona

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.vallavel.alliance.components.onboarding.OnboardingActivity
import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.data.models.configuration.Persona
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.dispatchMainThread
import com.vallavel.alliance.sys.providers.ComponentProvider
import com.vallavel.alliance.sys.redux.actions.ScreenViewedAnalyticsAction
import com.vallavel.alliance.sys.util.OnboardingUtil
import com.vallavel.alliance.sys.util.android.PackageUtils
import com.vallavel.alliance.ui.fragments.AllianceFragment
import com.google.android.material.tabs.TabLayout

class PersonaPickerActivity : AppCompatActivity() {
    /**
     * fragments and titleList are filled in step by loadTabsForLeague, so index n in both lists is
     * the same tab.
     */
    private var fragments = ArrayList<AllianceFragment>()
    private var titleList = ArrayList<String>()
    private var mComponent: Component? = null

    lateinit var mViewPager: ViewPager
    lateinit var mTabs: TabLayout
    lateinit var mInfoText: TextView
    private lateinit var mPagerAdapter : PagerFragmentAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_persona_picker)

        mViewPager = findViewById(R.id.pager_with_tabs)
        mTabs = findViewById(R.id.tabs)
        mInfoText = findViewById(R.id.info_text)

        mTabs.setupWithViewPager(mViewPager)
        mPagerAdapter = PagerFragmentAdapter(supportFragmentManager)
        mViewPager.adapter = mPagerAdapter
        loadComponent()
    }

    private fun loadComponent() {
        // With no such component nothing is loaded: the pager stays empty, the message is unset
        // and no screen view is reported.
        mComponent = ComponentProvider.releaseComponent("favorite_persona_selector")

        mComponent?.let { component ->
            setConfigurations(component)
            loadTabsForLeague()

            CoreModule.mainStore.dispatchMainThread(
                ScreenViewedAnalyticsAction(
                    screenName = component.trackingName,
                    analyticsDetail = component.analyticsDetail,
                    component = component
                )
            )
        }
    }

    private fun setConfigurations(component: Component) {
        mInfoText.text  = component.getStringConfiguration("message")
    }

    fun loadNextActivity(favPersona: Persona) {
        // A missing intent or a missing extra counts as false.
        val appIntroBypassed = intent?.getBooleanExtra("came_from_app_intro", false) == true

        // When coming from the app intro, the selector is marked viewed and onboarding continues
        // if a flow name was passed; otherwise the favorite's initialDeepLink is opened instead.
        if(appIntroBypassed) {
            val onboardingUtil = OnboardingUtil.get()
            onboardingUtil.saveScreenViewed("favorite_persona_selector")
            finishAffinity()

            val onboardingFlow = intent.getStringExtra("onboarding_flow")
            if (onboardingFlow != null) {
                val onboardingIntent = Intent(this, OnboardingActivity::class.java)
                onboardingIntent.putExtra("onboarding_flow", onboardingFlow)
                startActivity(onboardingIntent)
            }
            finish()

        } else {
            finishAffinity()

            PackageUtils.safeLaunchIntent(
                this,
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(
                        favPersona.initialDeepLink
                    )
                )
            )

            finish()
        }
    }

    private fun loadTabsForLeague() {
        val tabs =
            mComponent?.getJsonConfiguration("persona_grouping_json", Array<PersonaSelectorPersona>::class.java)?.toList()

        // The limit is set to the grouping count so all tabs stay alive; for example, 5 groupings
        // give a limit of 5, even if some are skipped below. With no configuration the limit falls
        // back to 3.
        mViewPager.offscreenPageLimit = tabs?.size ?: 3

        tabs?.forEach { personaSelectorPersona ->
            if (personaSelectorPersona.personaSectionName != null) {
                titleList.add(personaSelectorPersona.personaSectionName.uppercase())
                fragments.add(PersonaListingFragment.create(getTabArguments(personaSelectorPersona)))
            }
        }

        // The adapter reads the two lists directly, so it must be told once they are filled.
        mPagerAdapter.notifyDataSetChanged()
    }

    private fun getTabArguments(personaSelectorPersona: PersonaSelectorPersona) : Bundle {
        val arguments = Bundle()
        arguments.putString("persona_filter_by", personaSelectorPersona.personaFilterProperty)
        arguments.putString("persona_filter_value", personaSelectorPersona.personaFilterValue)

        intent?.let {
            // Only the extra's presence is checked, so the flag is forwarded as true even when the
            // extra is false.
            if (intent.hasExtra("came_from_app_intro")) {
                arguments.putBoolean("came_from_app_intro", true)
            }
        }

        return arguments
    }

    /**
     * Only the visible page's fragment is resumed; the others stay created but not resumed.
     */
    protected inner class PagerFragmentAdapter(fragmentManager: FragmentManager) :
        FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getPageTitle(position: Int): CharSequence? {
            // Positions past the end of titleList give an empty title.
            return if (position < titleList.size) {
                titleList[position]
            } else ""
        }

        override fun getCount(): Int = fragments.size

        override fun getItem(position: Int): AllianceFragment {
            return fragments[position]
        }
    }
}
