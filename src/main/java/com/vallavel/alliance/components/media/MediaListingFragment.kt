/*
 * Shows a refreshable list of media items, choosing one of several view models from the fragment
 * arguments and feeding its results into a ContentRecyclerAdapter. handleArguments stores the
 * filter type that getViewModel reads, so the right model is picked only if arguments are handled
 * first. Every other override goes through mViewModel, so getViewModel must run before any of
 * them. handleConfiguration then sets a media type from the component configuration or, failing
 * that, from a resource string. Deep-link URIs emitted by the model are opened as ACTION_VIEW
 * intents.
 */
package com.vallavel.alliance.components.media

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.vallavel.alliance.components.cheerleaders.CheerleaderArticleViewModel
import com.vallavel.alliance.components.cheerleaders.CheerleaderGalleryViewModel
import com.vallavel.alliance.components.cheerleaders.CheerleaderVideoViewModel
import com.vallavel.alliance.components.media.articles.ArticleViewModel
import com.vallavel.alliance.components.media.galleries.GalleryViewModel
import com.vallavel.alliance.components.media.latest.LatestViewModel
import com.vallavel.alliance.components.media.videos.VideoViewModel
import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.data.models.configuration.Configuration
import com.vallavel.alliance.data.viewmodel.ContentViewModel
import com.vallavel.alliance.sys.providers.ResourceProvider
import com.vallavel.alliance.sys.util.android.PackageUtils
import com.vallavel.alliance.ui.adapters.ContentRecyclerAdapter
import com.vallavel.alliance.ui.adapters.decorations.AllianceHorizontalDividerItemDecoration
import com.vallavel.alliance.ui.fragments.base.AllianceListFragment

class MediaListingFragment : AllianceListFragment() {

    /**
     * Assigned only in getViewModel; as a lateinit, any read before that call throws.
     */
    lateinit var mViewModel: MediaViewModel
    /**
     * Stays ARTICLE unless handleArguments finds an ArticleType under "article_filter_type".
     */
    private var mFilterType = ArticleType.ARTICLE

    companion object {
        private const val MEDIA_TYPE_FILTER_BY = "media_type_filter_by"

        @JvmStatic
        fun create(arguments: Bundle = Bundle()): MediaListingFragment {
            return MediaListingFragment().apply {
                setArguments(arguments)
            }
        }
    }

    override fun getViewModel() {
        // The cheerleader branch has no AUDIO or ALL case, so those types fall through to
        // CheerleaderArticleViewModel. ViewModelProvider(this) scopes each model to this fragment.
        if (arguments != null && arguments!!.getBoolean("is_cheerleader_media", false)) {
            when (mFilterType) {
                ArticleType.ARTICLE -> {
                    mViewModel = ViewModelProvider(this).get(CheerleaderArticleViewModel::class.java)
                }
                ArticleType.VIDEO -> {
                    mViewModel = ViewModelProvider(this).get(CheerleaderVideoViewModel::class.java)
                }
                ArticleType.GALLERY -> {
                    mViewModel = ViewModelProvider(this).get(CheerleaderGalleryViewModel::class.java)
                }
                else -> {
                    mViewModel = ViewModelProvider(this).get(CheerleaderArticleViewModel::class.java)
                }
            }
        } else {
            when (mFilterType) {
                ArticleType.ARTICLE -> {
                    mViewModel = ViewModelProvider(this).get(ArticleViewModel::class.java)
                }
                ArticleType.VIDEO -> {
                    mViewModel = ViewModelProvider(this).get(VideoViewModel::class.java)
                }
                ArticleType.GALLERY -> {
                    mViewModel = ViewModelProvider(this).get(GalleryViewModel::class.java)
                }
                ArticleType.AUDIO -> {
                    mViewModel = ViewModelProvider(this).get(AudioViewModel::class.java)
                }
                ArticleType.ALL -> {
                    mViewModel = ViewModelProvider(this).get(LatestViewModel::class.java)
                }
                else -> {
                    mViewModel = ViewModelProvider(this).get(ArticleViewModel::class.java)
                }
            }
        }

        // The link is registered under "default" and built from the internal scheme string plus
        // the literal template "://open_webview?link={Media.url}".
        mViewModel.addDeepLink("default",
                getString(R.string.ALLIANCE_INTERNAL_URL_SCHEME) + "://open_webview?link={Media.url}")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val refreshLayout = mRefreshLayout
        // Pull-to-refresh is enabled here, and refreshData answers it.
        refreshLayout?.isEnabled = true
    }

    override fun setupAdapter() {
        // The adapter takes a ContentViewModel, so whichever model getViewModel chose must also be
        // one.
        mAdapter = ContentRecyclerAdapter(mViewModel as ContentViewModel)

    }

    override fun setupViewModelListeners() {
        mViewModel.addInternalDataObserver(this)

        // Each emission replaces the adapter list, clears the loading flag and ends any refresh in
        // progress.
        mViewModel.results.observe(this, Observer { results ->
            mAdapter?.submitList(mViewModel.results.value)
            binding.isLoading = false
            // Both a null and an empty result list count as empty.
            binding.isEmpty = results?.isNullOrEmpty() ?: true
            onRefreshComplete()
        })

        mViewModel.onClickDeepLink.observe(this, Observer<Uri?> {
            // Each emitted Uri, including null, is wrapped in an ACTION_VIEW intent and launched
            // through PackageUtils.safeLaunchIntent with the fragment's context.
            PackageUtils.safeLaunchIntent(context, Intent(Intent.ACTION_VIEW, it))
        })
    }

    override fun handleConfiguration(configuration: Map<String, Configuration>) {
        super.handleConfiguration(configuration)

        // Nothing happens when mComponent is null. A filter in the component configuration wins
        // over the resource lookup.
        mComponent?.let { component ->
            // check here if media type filter by is defined in component configuration
            val filterBy = component.getStringConfiguration(MEDIA_TYPE_FILTER_BY)
            if (filterBy != null) {
                mViewModel.setMediaType(filterBy)
            } else {
                // if not found in component configuration, check for key in ResourceProvider (ResourceData)
                val mediaType = getFilterByFromComponentKey(component.lookupKey.replace("_listing", ""))
                mViewModel.setMediaType(mediaType)
            }
        }
    }

    private fun getFilterByFromComponentKey(key: String): String? {
        return ResourceProvider.getString(key + "_" + MEDIA_TYPE_FILTER_BY)
    }

    override fun handleArguments() {
        super.handleArguments()
        val bundle = arguments
        if (bundle != null) {
            // A missing or non-ArticleType value falls back to ARTICLE; with no bundle the current
            // value is kept.
            mFilterType = bundle.getSerializable("article_filter_type") as? ArticleType ?: ArticleType.ARTICLE
        }
    }

    /**
     * Loading goes through the ContentViewModel cast, while refresh is called on MediaViewModel
     * directly.
     */
    override fun loadData() {
        (mViewModel as ContentViewModel).loadData()
    }

    override fun refreshData() {
        mViewModel.refresh()
    }

    override fun setupRecyclerDividers() {
        // The dividers use the two article dimensions and are drawn transparent, so they act only
        // as spacing.
        mRecyclerView.addItemDecoration(
                AllianceHorizontalDividerItemDecoration.Builder(context)
                        .sizeResIds(R.dimen.divider_article, R.dimen.divider_article_marketing)
                        .colorResId(android.R.color.transparent)
                        .build())
    }

    override fun setComponentToViewModel(component: Component) {
        mViewModel.setComponent(component)
    }
}
