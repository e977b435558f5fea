/*
 * Runs the audio detail screen: it starts the audio service on create and, while the fragment is
 * started, feeds the service's playback state flow through SimpleMediaStateCollector into the view
 * model. The base class hooks (getViewModel, setupAdapter, setupViewModelListeners, loadData) fill
 * viewModel and mAdapter and attach LiveData observers. Those observers push isPlaying, duration,
 * progress and isLive onto the play button, slider and time labels. loadData picks list or stream
 * data and then starts or resumes playback from the fragment arguments. Button taps and slider
 * releases go back to the view model as UIEvent values.
 */
package com.vallavel.alliance.components.audioplayer3.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.ViewModelProvider

import com.vallavel.alliance.components.audioplayer3.service.AudioServiceManager
import com.vallavel.alliance.components.audioplayer3.utils.AudioHelper
import com.vallavel.alliance.components.media.MediaDetailRecyclerAdapter
import com.vallavel.alliance.core.R
import com.vallavel.alliance.core.databinding.FragmentAudioDetailBinding
import com.vallavel.alliance.sys.extensions.safeSetValue
import com.vallavel.alliance.sys.extensions.safeSetValueTo
import com.vallavel.alliance.sys.providers.ResourceProvider
import com.vallavel.alliance.sys.util.TimeUtils
import com.vallavel.alliance.sys.util.android.PackageUtils
import com.vallavel.alliance.ui.fragments.base.AllianceListFragment
import com.google.android.material.slider.Slider

import kotlinx.coroutines.launch

class AudioPlayerFragment : AllianceListFragment() {

    /**
     * Internal so SimpleMediaStateCollector can write to the view model and slider; stays null
     * until onCreateView inflates the layout.
     */
    internal var audioDetailBinding: FragmentAudioDetailBinding? = null
    /**
     * Filled by getViewModel; every use is null-safe, so calls made before then do nothing.
     */
    internal var viewModel: AudioPlayerViewModel? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_audio_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AudioServiceManager.startServiceIfNeeded(context)
        super.onCreate(savedInstanceState)
        
        // Start collecting playback state
        lifecycleScope.launch {
            // Collection is launched once in onCreate, and repeatOnLifecycle cancels it on stop
            // and restarts it on start, so state reaches the views only while the fragment is
            // started.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                AudioServiceManager.simpleMediaState.collect(SimpleMediaStateCollector(this@AudioPlayerFragment))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The service is released only when nothing is playing, so audio that is still running
        // keeps going after this screen is destroyed.
        if (!AudioServiceManager.isPlayerPlaying()) {
            AudioServiceManager.releaseService(context)
        }
    }

    companion object {
        /**
         * Create method to provide arguments
         */
        fun create(args: Bundle = Bundle()): AudioPlayerFragment {
            val fragment = AudioPlayerFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        audioDetailBinding = DataBindingUtil.inflate(
            inflater,
            getLayoutId(),
            container,
            false
        )

        // Get the root view from binding or create a new one
        mRootViewGroup = audioDetailBinding?.root ?: View(context)

        // Binds whatever viewModel holds at this point; if getViewModel has not run yet, the
        // layout gets null.
        audioDetailBinding?.vm = viewModel

        return mRootViewGroup
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupInsets()
        setupUI()
    }

    private fun setupInsets() {
        // Pad the audio controls by the bottom system bar and cutout insets
        mRootViewGroup.findViewById<LinearLayout>(R.id.audio_controls)?.let { controls ->
            ViewCompat.setOnApplyWindowInsetsListener(controls) { v, windowInsets ->
                val insets =
                        windowInsets.getInsets(
                                WindowInsetsCompat.Type.systemBars() or
                                        WindowInsetsCompat.Type.displayCutout()
                        )
                // Only bottom padding is set, which overwrites any padding the controls already
                // had, and the insets are returned unconsumed so other views still receive them.
                v.setPadding(0, 0, 0, insets.bottom)
                windowInsets
            }
        }
    }

    override fun loadData() {
        // With "is_audio_stream" set, an empty list is loaded alongside the audio; in both cases
        // playOrResume runs afterwards.
        if (arguments?.getBoolean("is_audio_stream", false) == true) {
            viewModel?.loadEmptyListDataWithAudio()
        } else {
            viewModel?.loadData()
        }

        playOrResume()
    }

    override fun getViewModel() {
        viewModel = ViewModelProvider(this)[AudioPlayerViewModel::class.java]
    }

    override fun setupAdapter() {
        viewModel?.let { vm ->
            mAdapter = MediaDetailRecyclerAdapter(vm)
        }
    }

    override fun setupViewModelListeners() {
        viewModel?.addInternalDataObserver(this)

        // The emitted value is ignored and results.value is read again, so the list submitted is
        // whatever is current when the observer runs.
        viewModel?.results?.observe(this) {
            mAdapter.submitList(viewModel?.results?.value)
            onRefreshComplete()
        }

        viewModel?.onClickDeepLink?.observe(this) {
            PackageUtils.safeLaunchIntent(context, Intent(Intent.ACTION_VIEW, it))
        }

        viewModel?.onClickNewItem?.observe(this) { mediaobject ->
            if (false == viewModel?.isPlaying?.value) {
                viewModel?.progress?.value = 0F
                audioDetailBinding?.slider?.safeSetValue(0f)
            }

            viewModel?.playOrResumeWithMediaObject(
                mediaobject,
                arguments?.getString("name"),
                getParentComponentTrackingName()
            )

            viewModel?.currentActiveId = mediaobject.id

            // The queue is rebuilt from the current results on every item tap.
            viewModel?.setupQueue(viewModel?.results?.value)

            // Force immediate UI update
            mAdapter.notifyDataSetChanged()
            
            // If the service has no details for the current item, the binding keeps its previous
            // item, but notifyChange still refreshes all bound fields.
            AudioServiceManager.getCurrentAudioItem().audioDetails?.let {
                audioDetailBinding?.item = it
            }
            audioDetailBinding?.notifyChange()
        }

        viewModel?.isPlaying?.observe(this) {
            when (it) {
                true -> audioDetailBinding?.audioPlay?.setImageResource(R.drawable.media_pause)
                false -> audioDetailBinding?.audioPlay?.setImageResource(R.drawable.media_play)
            }
        }

        viewModel?.duration?.observe(this) { duration ->
            if (viewModel?.isLive?.value == true) {
                // A live stream gets a fixed slider max of 100 and the live label; otherwise the
                // max and label follow the duration value.
                audioDetailBinding?.slider?.safeSetValueTo(100F)
                audioDetailBinding?.duration?.text = ResourceProvider.getString(R.string.live)
            } else {
                audioDetailBinding?.slider?.safeSetValueTo(duration.toFloat())
                audioDetailBinding?.duration?.text = TimeUtils.printTime(duration)
            }
        }

        viewModel?.progress?.observe(this) {
            if (viewModel?.isLive?.value == true) {
                // Setting the value to 100, equal to the live max above, shows the slider as full,
                // and the current time label is blanked.
                audioDetailBinding?.slider?.safeSetValue(100F)
                audioDetailBinding?.currentTime?.text = ""
            } else {
                audioDetailBinding?.slider?.safeSetValue(it)
                audioDetailBinding?.currentTime?.text = TimeUtils.printTime(it.toLong())
            }
        }

        viewModel?.isLive?.observe(this) { isLive ->
            if (isLive) {
                audioDetailBinding?.slider?.isEnabled = false
                // Clearing drops every touch listener, mSliderTouchListener included, so a
                // disabled live slider sends no seek events.
                audioDetailBinding?.slider?.clearOnSliderTouchListeners()
            } else {
                audioDetailBinding?.slider?.isEnabled = true
                // Remove any existing listener before adding to prevent duplicates
                audioDetailBinding?.slider?.removeOnSliderTouchListener(mSliderTouchListener)
                // setupUI has already added this listener, so removing it first keeps exactly one
                // copy attached.
                audioDetailBinding?.slider?.addOnSliderTouchListener(mSliderTouchListener)
            }
        }

        // Runs only after every observer above is attached.
        viewModel?.setupInitialState()
    }

    private fun setupUI() {
        audioDetailBinding?.audioPlay?.setOnClickListener {
            viewModel?.onUIEvent(AudioPlayerViewModel.UIEvent.PlayPause)
        }

        audioDetailBinding?.audioForward10?.setOnClickListener {
            viewModel?.onUIEvent(AudioPlayerViewModel.UIEvent.Forward)
        }

        audioDetailBinding?.audioBack10?.setOnClickListener {
            viewModel?.onUIEvent(AudioPlayerViewModel.UIEvent.Backward)
        }

        audioDetailBinding?.slider?.addOnSliderTouchListener(mSliderTouchListener)
    }

    private fun playOrResume() {
        arguments?.let { args ->
            if (AudioHelper.isLiveAudioResume(args.getString("audio_id"))) {
                // Writing "is_resume" into the arguments makes the check below take the resume
                // path, and the flag stays set for any later loadData call.
                args.putBoolean("is_resume", true)
                AudioServiceManager.getCurrentAudioItem().audioDetails?.let { audioDetails ->
                    audioDetailBinding?.item = audioDetails
                }
            }
            
            // Resume points the view model at the item the service already holds and starts no new
            // playback.
            if (args.getBoolean("is_resume", false)) {
                // Resume the current audio item
                viewModel?.setCurrentActiveItem(
                    AudioServiceManager.getCurrentAudioItem().audioDetails?.id,
                    AudioServiceManager.getCurrentAudioItem().currentAudioObject
                )
                AudioServiceManager.getCurrentAudioItem().audioDetails?.let { audioDetails ->
                    audioDetailBinding?.item = audioDetails
                }
            } else {
                // Without "audio_id" the active id falls back to the id of the item the service is
                // currently holding.
                viewModel?.currentActiveId =
                        args.getString("audio_id", AudioServiceManager.getCurrentAudioItem().audioDetails?.id)

                viewModel?.playOrResumeWithArgs(args) { _ ->
                    AudioServiceManager.getCurrentAudioItem().audioDetails?.deepLink = args.getString("route_url")
                    AudioServiceManager.getCurrentAudioItem().audioDetails?.let { details ->
                        audioDetailBinding?.item = details
                    }
                    audioDetailBinding?.notifyChange()
                }
            }
        }
    }

    /**
     * A single stored instance lets the isLive observer remove and re-add the same listener by
     * identity.
     */
    private val mSliderTouchListener: Slider.OnSliderTouchListener =
            object : Slider.OnSliderTouchListener {
                override fun onStartTrackingTouch(slider: Slider) {
                    // Don't do anything when starting to track touch
                }

                // Seeking happens only when the touch is released, with the slider's final value,
                // so dragging does not send an update for every move.
                override fun onStopTrackingTouch(slider: Slider) {
                    viewModel?.onUIEvent(
                        AudioPlayerViewModel.UIEvent.UpdateProgress(slider.value)
                    )
                }
            }

    override fun trackViewed() {
    }
}
