/*
 * Pages through one gallery's photos, one PhotoDetailFragment per photo, opening on the photo
 * named in the arguments. handleArguments builds a GalleryDetailViewModel, observes its results
 * and asks it to load; the first non-empty result fills mPhotoList, mTitleList and mFragments,
 * which the inner adapter reads by position. Each photo that becomes visible is dispatched as
 * UserViewedPhoto and tracked as a content view, either by the page listener or by
 * setDisplayedPosition when the page does not move. Destroying the fragment clears the viewed
 * photo in the store.
 */
package com.vallavel.alliance.components.media.galleries

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.vallavel.alliance.core.R
import com.vallavel.alliance.core.databinding.FragmentEmptyPagerBinding
import com.vallavel.alliance.data.models.content.Photo
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.dispatchMainThread
import com.vallavel.alliance.sys.providers.ComponentProvider
import com.vallavel.alliance.sys.redux.actions.ContentViewedAnalyticsAction
import com.vallavel.alliance.sys.redux.actions.UserViewedPhoto
import com.vallavel.alliance.sys.redux.state.TrackingContentType
import com.vallavel.alliance.sys.util.ReflectionUtil
import com.vallavel.alliance.ui.fragments.AllianceFragment
import com.vallavel.alliance.ui.util.MenuHelper
import timber.log.Timber
import java.util.ArrayList

class PhotoPagingFragment : AllianceFragment() {
    companion object {
        /**
         * Keys read later from these arguments are gallery_id, photo_id and
         * parent_component_tracking_name.
         */
        fun create(args: Bundle = Bundle()): PhotoPagingFragment {
            val fragment = PhotoPagingFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var mPagerAdapter: PagerFragmentAdapter
    private lateinit var mTitleList: MutableList<String>
    private lateinit var mFragments: MutableList<PhotoDetailFragment>
    /**
     * Matched against each photo's id to pick the opening page; stays "0" when photo_id is absent.
     */
    private var currentPhotoId: String? = "0"
    private lateinit var galleryDetailViewModel: GalleryDetailViewModel

    lateinit var mViewPager: ViewPager
    private var mPhotoList: List<Photo>? = null
    lateinit var binding: FragmentEmptyPagerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mTitleList = ArrayList()
        mFragments = ArrayList()
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_empty_pager, container, false)
        // Loading shows until the first result arrives; only then is emptiness decided.
        binding.isLoading = true
        binding.isEmpty = false
        mRootViewGroup = binding.root
        mViewPager = mRootViewGroup.findViewById(R.id.pager)

        return mRootViewGroup
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mPagerAdapter = PagerFragmentAdapter(childFragmentManager)
        mViewPager.adapter = mPagerAdapter

        // Fires for swipes and for setCurrentItem calls that move the pager, so both paths track
        // the newly shown photo.
        mViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // getOrNull skips positions with no matching photo.
                mPhotoList?.getOrNull(position)?.let {
                    CoreModule.mainStore.dispatchMainThread(UserViewedPhoto(it))
                    trackPhotoView(it)
                }
            }
        })
    }

    override fun handleArguments() {
        super.handleArguments()
        // Needed before any tracking, since trackPhotoView does nothing without a component.
        mComponent = ComponentProvider.personaComponent("gallery_photo_detail")
        arguments?.let {
            val galleryId = it.getString("gallery_id", "0")
            galleryDetailViewModel = getGalleryDetailViewModel(galleryId, it.getString("parent_component_tracking_name", null))
            currentPhotoId = it.getString("photo_id", "0")

            galleryDetailViewModel.addInternalDataObserver(this)
            // LiveData delivers only while this fragment is at least started, which comes after
            // onViewCreated, so binding and mPagerAdapter are set when this runs.
            galleryDetailViewModel.results.observe(this) {
                // Results that are not Photo are dropped here but still count toward isEmpty
                // below.
                val photoList: List<Photo>? = it?.filterIsInstance<Photo>()
                loadPhotos(photoList)
                // Page of the photo named by photo_id, or -1 when no photo matches.
                val index = mFragments.indexOfFirst { it.mItem.id == currentPhotoId }
	            setDisplayedPosition(index)

                binding.isLoading = false
                binding.isEmpty = it == null || it.isEmpty()

                // Stop observing once photos have been loaded
                if (photoList?.isNotEmpty() == true) {
                    galleryDetailViewModel.results.removeObservers(this)
                }
            }

            galleryDetailViewModel.loadData()
        }

    }

    /**
     * Falls back to page 0 when the index is not below the page count, e.g. index 7 with 5 pages
     * gives 0.
     */
    private fun setDisplayedPosition(index: Int) {
        val indexToUse = if (index < mPagerAdapter.count) index else 0

        // A page change fires onPageSelected, which already tracks the photo.
        val pageChanges = indexToUse != mViewPager.currentItem
        mViewPager.setCurrentItem(indexToUse)
        // When the pager stays on its page no listener call comes, so the photo is dispatched and
        // tracked here.
        if (!pageChanges) mPhotoList?.getOrNull(index)?.let {
            CoreModule.mainStore.dispatchMainThread(UserViewedPhoto(it))
            trackPhotoView(it)
        }
    }

    /**
     * Appends rather than replaces; duplicates do not build up because the observer is removed
     * after the first non-empty list. A null list changes nothing.
     */
    private fun loadPhotos(photoList: List<Photo>?) {
        photoList?.let {
            mPhotoList = it

            photoList.forEach { photo ->
                val args = Bundle()
                args.putString("id", photo.id)
                args.putString("title", photo.title)
                args.putString("url", photo.imageUrl)
                args.putString("caption", photo.caption)
                // A null title becomes "" so titles stay aligned with fragments by position.
                mTitleList.add(photo.title ?: "")
                mFragments.add(PhotoDetailFragment.create(args))
            }
            // Makes the pager re-read getCount and create the new pages.
            mPagerAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Reads the fragment's lists directly, so they must change only together with
     * notifyDataSetChanged. With this behavior only the current page's fragment reaches RESUMED.
     */
    private inner class PagerFragmentAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getCount(): Int =
            mFragments.size

        override fun getItem(position: Int): AllianceFragment =
            mFragments[position]

        override fun getPageTitle(position: Int): CharSequence {
            return if (position < mTitleList.size) mTitleList[position] else ""
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        MenuHelper.createPhotoDetailShareMenuItem(context, menu)
    }

	/**
	 * Viewing is tracked per photo through trackPhotoView instead.
	 */
	override fun trackViewed() {
		Timber.v("TrackViewed called on Photo Detail. Ignoring.")
	}

	override fun viewResumed() {
		// do nothing
	}

	private fun getGalleryDetailViewModel(galleryId: String?, containerName: String?): GalleryDetailViewModel {
        // A missing gallery id falls back to "0".
        return ViewModelProvider(this).get(GalleryDetailViewModel::class.java).init(galleryId ?: "0", containerName, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dispatching null clears the viewed photo once this screen is gone.
        CoreModule.mainStore.dispatchMainThread(UserViewedPhoto(null))
    }

    fun trackPhotoView(photo: Photo) {
        if (mComponent != null) {
            // Placeholders in the component's analyticsDetail are resolved against the photo,
            // keyed by its lowercased class name, such as "photo".
            val analyticsDetail = ReflectionUtil.resolveParametersInString(
                mComponent?.analyticsDetail,
                mutableMapOf(
                    photo::class.java.simpleName.lowercase() to photo
                )
            )

            // The detail sent is the resolved string plus "::" and the photo's orderBy, so orderBy
            // 3 gives a detail ending in "::3".
            CoreModule.mainStore.dispatchMainThread(ContentViewedAnalyticsAction(
                photo.analyticsId,
                mComponent?.trackingName,
                photo.analyticsTitle,
                contentType = TrackingContentType.photo,
                component = mComponent,
                contentItem = photo,
                analyticsDetail = "$analyticsDetail::${photo.orderBy}",
                containerName = getParentComponentTrackingName())
            )
        }

    }
}
