/*
 * Hosts the Firestore debug list. loadViewModel must run first, because viewmodel stays null until
 * then and every later call goes through a safe call that does nothing on null. Observers push
 * each posted list into the adapter, and the Reload button calls loadData on the view model again.
 */
package com.vallavel.alliance.sdks.firebasefirestore.ui.debug

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.vallavel.alliance.sys.debug.base.ui.DeveloperInfoFragment

class FirebaseDatastoreDebugFragment : DeveloperInfoFragment() {
    private var viewmodel: FirebaseDatastoreDebugViewModel? = null


    companion object {
        @JvmStatic
        fun create(args: Bundle? = Bundle()): DeveloperInfoFragment {
            val fragment = FirebaseDatastoreDebugFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun loadViewModel() {
        viewmodel = ViewModelProvider(this)[FirebaseDatastoreDebugViewModel::class.java]
    }

    override fun setupObservers() {
        viewmodel?.mDebugData?.observe(viewLifecycleOwner) {
            mAdapter?.submitList(it)
        }
    }

    override fun loadData() {
        super.loadData()
        viewmodel?.loadData()
    }

    override fun setupButtons() {
        binding?.developerButtonOne?.apply {
            text = "Reload"
            visibility = View.VISIBLE
            setOnClickListener {
                viewmodel?.loadData()
            }
        }

        // The super call runs after button one is configured.
        super.setupButtons()
    }
}
