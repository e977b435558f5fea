/*
 * Shows a gallery's photos in a two-column grid and opens a pager activity when a photo is tapped.
 * The gallery id comes from the fragment arguments and is passed to the view model. The view model
 * loads the gallery and pushes its photo list into results, and the observer here hands that list
 * to the adapter and updates the loading and empty flags. A tap comes back through the view
 * model's onClickDeepLink, and this fragment turns it into an Intent carrying the gallery id,
 * photo id and tracking name. On API 35 and later the grid gets bottom padding from the window
 * insets.
 */
package com.vallavel.alliance.components.media.galleries

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.annotation.RequiresApi
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.sys.util.DeviceUtil
import com.vallavel.alliance.ui.fragments.base.AllianceListFragment
import com.vallavel.alliance.ui.views.decorations.GridItemEqualSpacingDecoration
import timber.log.Timber

/**
 * The GalleryDetailFragment renders a RecyclerView (grid) that gets populated with photos.
 * When a photo is clicked, the photo is opened in the PhotoPagerActivity.
 *
 * The data is provided by the GalleryDetailViewModel using the LiveData pattern.
 */
class GalleryDetailFragment : AllianceListFragment() {
    /**
     * Falls back to "0" when there is no gallery_id argument; getViewModel reads this value, so
     * handleArguments must run first for the real id to reach the view model.
     */
    private var mGalleryId = "0"
    lateinit var mViewModel: GalleryDetailViewModel
    override fun handleArguments() {
        super.handleArguments()
        this.arguments?.let {
            mGalleryId = it.getString("gallery_id", "0")
        }
    }

    /**
     * Starts the asynchronous load, then sets up a two-column grid with equal spacing taken from
     * the divider_article dimension; the photos arrive later through the results observer in
     * setupViewModelListeners.
     */
    override fun loadData() {
        mViewModel.loadData()
        mRecyclerView.layoutManager = GridLayoutManager(activity, 2)
        mRecyclerView.addItemDecoration(GridItemEqualSpacingDecoration.Builder(activity)
            .setSizeResId(R.dimen.divider_article)
            .build())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (DeviceUtil.isAtLeastAndroidVersion(Build.VERSION_CODES.VANILLA_ICE_CREAM)) {
            handleInsets()
        }
    }

    // For Android 15 (API level 35) and above, apply WindowInsets to the RecyclerView, assign at least bottom padding
    @RequiresApi(Build.VERSION_CODES.VANILLA_ICE_CREAM)
    private fun handleInsets() {
        // The listener can only be attached once the recycler view exists; otherwise no inset
        // padding is applied.
        if (isRecyclerInitialized()) {
            // Only the bottom padding changes, set to the combined bottom inset of the system bars
            // and display cutout, and the insets are returned unconsumed so other views still
            // receive them.
            ViewCompat.setOnApplyWindowInsetsListener(mRecyclerView) { v, insets ->
                v.setPadding(
                    0,
                    0,
                    0,
                    insets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()).bottom
                )

                insets
            }
        }
    }

    override fun getViewModel() {
        mViewModel = ViewModelProvider(this)
                .get(GalleryDetailViewModel::class.java)
                .init(mGalleryId, getParentComponentTrackingName())
    }

    override fun setupAdapter() {
        mAdapter = GalleryRecyclerAdapter(mViewModel)
    }

    override fun setupScrollHelper() {
        Timber.v("Gallery Scroll Helper Not Attached")
    }

    override fun setComponentToViewModel(component: Component) {
        mViewModel.setComponent(component)
    }

    override fun setupViewModelListeners() {
        mViewModel.addInternalDataObserver(this)
        mViewModel.results.observe(this, Observer {
            mAdapter.submitList(mViewModel.results.value)
            binding.isLoading = false
            // isEmpty is true for both a null and an empty list, so a gallery with zero photos
            // shows the empty state and also clears the loading flag.
            binding.isEmpty = it.isNullOrEmpty()
        })
        mViewModel.onClickDeepLink.observe(this, Observer {
            // The photo id arrives as a Uri and is sent on as its string form under photo_id,
            // alongside the gallery id this fragment was created with.
            if (it != null) {
                val intent = Intent(context, PhotoPagerActivity::class.java)
                intent.putExtra("gallery_id", mGalleryId)
                intent.putExtra("photo_id", it.toString())
                intent.putExtra("component_key", "photo_detail")
                intent.putExtra("parent_component_tracking_name", getParentComponentTrackingName())
                startActivity(intent)
            }
        })
    }

    companion object {
        /** Creates an instance of this fragment.
         * <p>
         * @param arguments Optional arguments to bundle with the fragment.
         */
        @JvmStatic
        fun create(arguments: Bundle = Bundle()) = GalleryDetailFragment().apply {
            this.arguments = arguments
        }
    }

    override fun trackViewed() {
    }

}
