/*
 * Debug screen that lists privacy SDK status rows, shows a privacy status string, and offers
 * buttons to open preferences, force the notice or toast whether the modal should show. onCreate
 * gets the view model; onCreateView inflates the binding and then wires listeners, observers and
 * the list. Each refresh call passes the state of the two switches to refreshData. The view
 * model's two LiveData fields then feed results back into the adapter and the text view.
 */
package com.vallavel.alliance.sdks.onetrust.debug

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallavel.alliance.sdks.onetrust.R
import com.vallavel.alliance.sdks.onetrust.databinding.FragmentOnetrustDebugBinding
import com.vallavel.alliance.sys.privacy.util.AlliancePrivacyUtil
import com.vallavel.alliance.sys.providers.ResourceProvider
import com.vallavel.alliance.ui.adapters.decorations.AllianceHorizontalDividerItemDecoration

class OneTrustDebugFragment : Fragment() {

    /**
     * Null until onCreateView inflates it; every access uses safe calls, so a call made before
     * inflation does nothing.
     */
    var binding: FragmentOnetrustDebugBinding? = null
    var mRootViewGroup: View? = null

    // viewmodel
    var viewmodel: OneTrustDebugViewModel? = null
    /**
     * Created in setupPrivacyList, which runs after setupObservers; LiveData only delivers once
     * the view lifecycle is started, so the adapter exists by the first update.
     */
    private var mAdapter: OneTrustDebugRecyclerAdapter? = null

    companion object {

        /**
         * Provide a way of ensuring that an empty constructor always exists for recreation by the operating system
         *
         * @param args - bundle with any arguments
         */
        fun create(args: Bundle = bundleOf()): OneTrustDebugFragment {
            // With no arguments this gets an empty bundle, so arguments is never null for
            // fragments built here.
            val fragment = OneTrustDebugFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setup viewmodel
        viewmodel = ViewModelProvider(this).get(OneTrustDebugViewModel::class.java)
    }

    override fun onResume() {
        super.onResume()
        // Runs after the view exists, so the switch states are read from the real widgets and the
        // list is reloaded every time the screen resumes.
        viewmodel?.refreshData(getFilterSdksStatus(), getShowDebugMappingStatus())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_onetrust_debug, container, false)
        mRootViewGroup = binding?.root

        setupClickListeners()
        setupObservers()
        setupIdentifiers()
        setupPrivacyList()

        return mRootViewGroup
    }

    private fun setupIdentifiers() {
        binding?.onetrustDomainIdentifier?.text = ResourceProvider.getString(R.string.ONETRUST_DOMAIN_IDENTIFIER)
        binding?.onetrustStorageLocation?.text = ResourceProvider.getString(R.string.ONETRUST_STORAGE_LOCATION)
    }

    private fun setupPrivacyList() {

        mAdapter = OneTrustDebugRecyclerAdapter()

        // RecyclerView
        binding?.onetrustPrivacyList?.layoutManager = LinearLayoutManager(context)
        binding?.onetrustPrivacyList?.adapter = mAdapter
        binding?.onetrustPrivacyList?.addItemDecoration(
            AllianceHorizontalDividerItemDecoration
                .Builder(context)
                .sizeResId(R.dimen.divider_privacy)
                .colorResId(android.R.color.black)
                .build()
        )
    }


    private fun setupClickListeners() {

        binding?.onetrustShowPreferences?.setOnClickListener {

            // activity is null while the fragment is detached; the click is then ignored.
            activity?.let { activity ->
                AlliancePrivacyUtil.showPrivacyPreferences(activity = activity)
            }
        }

        binding?.onetrustShowDialog?.setOnClickListener {

            activity?.let { activity ->
                AlliancePrivacyUtil.showPrivacyNoticeIfRequired(activity = activity, force = true)
            }
        }

        binding?.onetrustShouldShowDialog?.setOnClickListener {

            activity?.let { activity ->
                val value = "Should Show Dialog? ${AlliancePrivacyUtil.shouldShowPrivacyModal()}"
                Toast.makeText(activity, value, Toast.LENGTH_LONG).show()
            }
        }


        binding?.onetrustRefreshData?.setOnClickListener {
            viewmodel?.refreshData(getFilterSdksStatus(), getShowDebugMappingStatus())
        }

        binding?.onetrustFilterSdks?.setOnCheckedChangeListener { _, isChecked ->
            viewmodel?.refreshData(isChecked, getShowDebugMappingStatus())
        }

        binding?.onetrustDebugMappingSdks?.setOnCheckedChangeListener { _, isChecked ->
            viewmodel?.refreshData(getFilterSdksStatus(), isChecked)
        }
    }


    private fun getFilterSdksStatus(): Boolean {
        // Falls back to false when there is no binding, so a refresh before inflation gets
        // unfiltered settings.
        return binding?.onetrustFilterSdks?.isChecked ?: false
    }

    private fun getShowDebugMappingStatus(): Boolean {
        return binding?.onetrustDebugMappingSdks?.isChecked ?: false
    }


    private fun setupObservers() {

        viewmodel?.mPrivacySdkStatusList?.observe(viewLifecycleOwner) {
            // toList hands the adapter a snapshot rather than the LiveData's own list. The
            // callback runs once the list is committed and scrolls back to the top row.
            mAdapter?.submitList(it.toList()) {
                // commit callback
                binding?.onetrustPrivacyList?.scrollToPosition(0)
            }
        }

        viewmodel?.mPrivacyStatusString?.observe(viewLifecycleOwner) {
            binding?.privacyString?.text = it
        }
    }

}
