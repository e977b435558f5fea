/*
 * Displays one photo with its title, URL and caption as a single pager page, bound through a
 * data-binding layout. create builds the PhotoDetailItem from the argument bundle when the
 * fragment is constructed. onCreateView rebuilds the item from the same arguments when the
 * fragment was created without it, so the view always has an item to bind. On API 35 and later the
 * text container gets bottom padding from the window insets.
 */
package com.vallavel.alliance.components.media.galleries

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.RequiresApi
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import com.vallavel.alliance.core.R
import com.vallavel.alliance.core.databinding.PagerItemPhotoDetailBinding
import com.vallavel.alliance.ui.fragments.AllianceFragment

/** The PhotoDetailFragment displays a single photo detail item as a pager item.
 */
class PhotoDetailFragment: AllianceFragment() {
    lateinit var mItem: PhotoDetailItem
    lateinit var pagerItemPhotoDetailBinding: PagerItemPhotoDetailBinding
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        pagerItemPhotoDetailBinding = DataBindingUtil.inflate(inflater, R.layout.pager_item_photo_detail, container, false)
        // The system recreates fragments through the no-argument constructor with their saved
        // arguments, which skips create, so the item is rebuilt here; a missing id becomes "0".
        if (!this::mItem.isInitialized) {
            val args = arguments ?: Bundle()
            mItem = PhotoDetailItem(args.getString("id") ?: "0", args.getString("title"), args.getString("url"), args.getString("caption"))
        }
        pagerItemPhotoDetailBinding.item = this.mItem
        // mRootViewGroup must be set here, before onViewCreated, because handlePhotoInsets
        // searches it for the text container.
        mRootViewGroup = pagerItemPhotoDetailBinding.root
        return mRootViewGroup
    }

    override fun viewResumed() {
        // Do nothing
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM ) {
            handlePhotoInsets()
        }
    }

    // For Android 15 (API level 35) and above, apply WindowInsets to the FrameLayout, assign at least bottom padding
    @RequiresApi(Build.VERSION_CODES.VANILLA_ICE_CREAM)
    private fun handlePhotoInsets() {
        // If the layout has no pager_text_container, no padding listener is attached.
        mRootViewGroup.findViewById<FrameLayout>(R.id.pager_text_container)?.let {
            // Only the bottom padding changes, set to the combined bottom inset of the system bars
            // and display cutout, and the insets are passed on unconsumed.
            ViewCompat.setOnApplyWindowInsetsListener(it) { v, insets ->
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

    companion object {
        fun create(arguments: Bundle = Bundle()): PhotoDetailFragment {
            return PhotoDetailFragment().apply {
                this.arguments = arguments
                mItem = PhotoDetailItem(
                    arguments.getString("id") ?: "0",
                    arguments.getString("title"),
                    arguments.getString("url"),
                    arguments.getString("caption")
                )
            }
        }
    }
}
