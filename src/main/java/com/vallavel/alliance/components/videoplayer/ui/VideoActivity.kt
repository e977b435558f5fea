/*
 * Runs a video detail screen: it reads the video id and optional filters from the launching
 * intent, loads media through VideoDetailViewModel, and hands each playable item to
 * VideoPlayerController along with a new VideoPlayerManager built around one ExoPlayer and
 * PlayerView. Locked media show a thumbnail and open the subscribe flow instead of playing. Play,
 * pause and resume go either to the local player or to the cast session's remote client, chosen by
 * mLocation, which the cast session callbacks and lifecycle hooks switch. Picture-in-picture
 * play/pause buttons send broadcasts back to a receiver registered in onCreate and unregistered in
 * onDestroy, and back navigation or destruction releases the player and its media session.
 */
package com.vallavel.alliance.components.videoplayer.ui

import android.app.PendingIntent
import android.app.PictureInPictureParams
import android.app.RemoteAction
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Rect
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Bundle
import android.util.Rational
import android.util.TypedValue
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.updatePadding
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.common.util.Util
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.session.MediaSession
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.DefaultTimeBar
import androidx.media3.ui.PlayerView
import androidx.media3.ui.TimeBar
import androidx.mediarouter.app.MediaRouteButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.vallavel.alliance.components.audioplayer3.service.AudioServiceManager
import com.vallavel.alliance.components.media.MediaDetailRecyclerAdapter
import com.vallavel.alliance.components.media.MediaViewModel
import com.vallavel.alliance.components.videoplayer.cast.CastUtility
import com.vallavel.alliance.components.videoplayer.cast.ISessionCallbacks
import com.vallavel.alliance.components.videoplayer.cast.SessionManagerManager
import com.vallavel.alliance.components.videoplayer.constants.MediaPlayerAction
import com.vallavel.alliance.components.videoplayer.constants.PlaybackLocation
import com.vallavel.alliance.components.videoplayer.controllers.VideoDetails
import com.vallavel.alliance.components.videoplayer.controllers.VideoPlayerController
import com.vallavel.alliance.components.videoplayer.controllers.VideoPlayerManager
import com.vallavel.alliance.components.videoplayer.interfaces.VideoFinishedListener
import com.vallavel.alliance.core.R
import com.vallavel.alliance.core.databinding.ActivityVideoDetailBinding
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.data.models.content.Media
import com.vallavel.alliance.data.viewmodel.ContentViewModel
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.dispatchMainThread
import com.vallavel.alliance.sys.providers.ComponentProvider
import com.vallavel.alliance.sys.providers.SSOProvider
import com.vallavel.alliance.sys.providers.analytics.MediaTracker
import com.vallavel.alliance.sys.redux.actions.ContentViewedAnalyticsAction
import com.vallavel.alliance.sys.redux.actions.UserViewedLockedMedia
import com.vallavel.alliance.sys.redux.state.TrackingContentType
import com.vallavel.alliance.sys.user.UserProvider
import com.vallavel.alliance.sys.util.ReflectionUtil
import com.vallavel.alliance.sys.util.ShareHelper
import com.vallavel.alliance.sys.util.VideoAdUtils
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManager
import com.squareup.picasso.Picasso

import java.util.UUID

import timber.log.Timber

/**
 * Setup order in onCreate matters: the view model and controller come first, setupPlayer builds
 * the player before setupMediaSession wraps it, and setupVideoList installs the adapter that the
 * results observer in setupVideoObservers casts back.
 */
class VideoActivity : AppCompatActivity() {
    /**
     * Configuration of the "video_detail" persona component; when it is null, chromecast and DVR
     * hiding stay off, sharing stays hidden and the analytics detail template is null.
     */
    var mComponent: Component? = null
    lateinit var playerController: VideoPlayerController
    /**
     * Created once in setupPlayer and passed, with trackSelector, into every VideoPlayerManager
     * that loadVideoForPlayback builds.
     */
    private lateinit var dataSourceFactory: DataSource.Factory
    private lateinit var trackSelector: DefaultTrackSelector
    lateinit var viewModel: VideoDetailViewModel
    /**
     * A single instance created in setupVideoObservers and overwritten field by field for each
     * playable video; the same object is bound to the layout and given to the controller.
     */
    private lateinit var videoDetails: VideoDetails
    lateinit var recyclerView: RecyclerView
    /**
     * From the "disable_dvr" flag; for live videos a true value hides the time bar and makes the
     * LIVE label do nothing when tapped.
     */
    private var dvrDisabled: Boolean = false

    /**
     * Set when the subscribe flow is launched; the next onResume clears it and reloads the video,
     * so content unlocked during that flow can play.
     */
    private var loadingOtt = false
    /**
     * Keeps the subscribe flow from opening on its own more than once per activity instance; after
     * that the user must tap the lock overlay.
     */
    private var ottHasAutoPopped = false

    // cast
    private var castButton: MediaRouteButton? = null
    /**
     * From "enable_chromecast"; castContext and mSessionManager are only assigned when this is
     * true, and each use of them sits behind this flag.
     */
    private var castEnabled: Boolean = false
    lateinit var castContext: CastContext
    private lateinit var mSessionManager: SessionManager
    /**
     * Current cast session, refreshed in onResume, cleared in onPause and replaced by the session
     * callbacks; play, pause and resume use it while mLocation is REMOTE.
     */
    private var mCastSession: CastSession? = null

    /**
     * Routes playback: LOCAL drives playerController, REMOTE drives the cast session. setupCast
     * and onConnected set REMOTE; onDisconnected and checkShouldReturnFromCasting switch back to
     * LOCAL.
     */
    private var mLocation = PlaybackLocation.LOCAL

    private lateinit var playerView: PlayerView
    lateinit var player: ExoPlayer
    /**
     * Non-null from setupMediaSession until releasePlayer, which uses it as the sign that the
     * player still needs releasing.
     */
    private var mediaSession: MediaSession? = null

    /**
     * Its isLoading, isEmpty and details variables drive the layout; onCreate starts it loading
     * and loadVideoForPlayback settles both flags.
     */
    lateinit var binding: ActivityVideoDetailBinding

    // controls
    private var exoPlay: ImageButton? = null
    private var exoRewind: ImageButton? = null
    private var exoForward: ImageButton? = null
    private var exoLive: TextView? = null
    private var exoShare: View? = null
    /**
     * Lateinit, so code that can run before the first playable video checks
     * ::exoScreen.isInitialized before touching it.
     */
    private lateinit var exoScreen: ImageButton
    var exoProgress: DefaultTimeBar? = null
    private var exoPosition: TextView? = null
    private var exoSlash: TextView? = null
    private var exoDuration: TextView? = null

    lateinit var container: FrameLayout

    /**
     * The screen opens in the loading, non-empty state; loadVideoForPlayback clears isLoading once
     * a playable video arrives.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_video_detail)
        binding.isLoading = true
        binding.isEmpty = false

        super.onCreate(savedInstanceState)

        // Stops the app's audio player so it does not play over the video; loadVideoForPlayback
        // repeats this check for each playable video.
        if (AudioServiceManager.isPlayerPlaying()) {
            AudioServiceManager.forceStopAudio()
        }

        setupMediaTrackerTracking()

        // Load specific video
        val bundle = intent.extras

        // viewModel and playerController are created here, with default values when the intent carries no extras.
        setupViewModels(bundle ?: Bundle())

        // The component is read before the two flags below, and each flag falls back to false when
        // the component or its key is missing.
        mComponent = ComponentProvider.personaComponent("video_detail")

        castEnabled = mComponent?.getBooleanConfiguration("enable_chromecast") ?: false
        dvrDisabled = mComponent?.getBooleanConfiguration("disable_dvr") ?: false

        // Tapping the lock overlay always relaunches the subscribe flow for the current video,
        // even after the automatic launch has been used.
        binding.videoLockContainer.setOnClickListener { loadOTTForLockedContent(viewModel.video.value) }

        // System back goes through handleBackPressed, so the controller and player are torn down
        // before the activity finishes.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleBackPressed()
            }
        })

        setupInsets()
        setupPlayer()
        setupPipActionReceiver()
        setupMediaSession()
        setupVideoList()
        setupVideoObservers()
        // Lets the sensor choose the orientation until the fullscreen button locks it to
        // landscape.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
        setupCast()
        setupMediaTrackerTracking()
    }

    private fun setupMediaTrackerTracking() {
        // The screen name falls back to an empty string, and a blank parent tracking name is
        // passed as null. loadVideoForPlayback calls this again after MediaTracker.clear(), so
        // each video keeps these names.
        MediaTracker.updateTrackingName(intent?.extras?.getString("name") ?: "")

        MediaTracker.updateCurrentParentComponentTrackingName(intent?.extras?.getString("parent_component_tracking_name", null)?.takeUnless { it.isBlank() })
    }

    private fun setupInsets() {
        val outerContainer = findViewById<View>(R.id.video_detail_outer_container)
        // Pads the outer container by the system bar and cutout insets on the left, top and right
        // only; the bottom stays 0. Returning wi unchanged leaves the insets unconsumed for child
        // views.
        ViewCompat.setOnApplyWindowInsetsListener(outerContainer) { v, wi ->
            val insets = wi.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout())
            // Apply the insets paddings each as relevant.
            v.updatePadding(left = insets.left, top = insets.top, right = insets.right, bottom = 0)
            wi
        }
    }

    private fun setupViewModels(bundle: Bundle) {
        // The view model is initialised with "0" when the intent has no video_id; the tag, league
        // and team filters are applied only when their extras exist.
        viewModel = ViewModelProvider(this)[VideoDetailViewModel::class.java].init(bundle.getString("video_id", "0"))

        bundle.getString("media_tag", null)?.let {
            viewModel.updateMediaTag(it)
        }

        bundle.getString("league_code", null)?.let {
            viewModel.updateLeagueCode(it)
        }

        bundle.getString("team_code", null)?.let {
            viewModel.updateTeamCode(it)
        }

        // Obtained through ViewModelProvider, so the controller is scoped to this activity and
        // survives configuration changes, together with its state subscription.
        playerController = ViewModelProvider(this)[VideoPlayerController::class.java]
        playerController.subscribeToPlayerState()
        // When a video ends, the view model moves to the next one; a null result closes the screen
        // through handleBackPressed, otherwise the whole list is rebound.
        playerController.registerVideoFinishedListener(object : VideoFinishedListener {
            override fun onVideoFinished() {
                viewModel.nextVideo {
                    when (it) {
                        null -> handleBackPressed()
                        else -> {
                            recyclerView.adapter?.notifyDataSetChanged()
                        }
                    }
                }
            }
        })
    }

    /**
     * Used by onNewIntent when this activity instance is reused: it reloads through
     * setIdAndLoadData instead of creating a new view model, and leaves any filter alone whose
     * extra is missing.
     */
    private fun updateVideo(bundle: Bundle) {
        viewModel.apply {
            setIdAndLoadData(bundle.getString("video_id", "0"))
            bundle.getString("media_tag", null)?.let {
                viewModel.updateMediaTag(it)
            }
            bundle.getString("league_code")?.let {
                viewModel.updateLeagueCode(it)
            }
            bundle.getString("team_code")?.let {
                viewModel.updateTeamCode(it)
            }
        }
    }

    /**
     * Also reached when the next-video chain runs out and when the activity stops in
     * picture-in-picture. It finishes the controller, drops its state subscription, releases the
     * player and media session, then finishes. onDestroy runs the same cleanup, and releasePlayer
     * does nothing the second time because mediaSession is then null.
     */
    internal fun handleBackPressed() {
        // playerController is created in onCreate, and every use outside that path checks
        // isInitialized first.
        if (::playerController.isInitialized) {
            playerController.finish()
        }
        if (::playerController.isInitialized) {
            playerController.unsubscribeToState()
        }
        releasePlayer()
        finish()
    }

    /**
     * Android calls this only for changes the activity handles itself; each call flips the
     * controller's fullscreen state, then resizes the layout for the new orientation and updates
     * the fullscreen icon to match.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (::playerController.isInitialized) {
            playerController.toggleFullscreen()
        }
        setOrientation()
        swapScreenIcons()
    }

    override fun onResume() {
        super.onResume()

        // The session listener is attached only while resumed and removed in onPause; the current
        // session is read again because it may have changed while the activity was in the
        // background.
        if (castEnabled) {
            SessionManagerManager.setListener(mCastSessionCallbacks)
            mCastSession = mSessionManager.currentCastSession
            mSessionManager.addSessionManagerListener(
                SessionManagerManager.sessionManagerListener,
                CastSession::class.java
            )
        }

        // Returning from the subscribe flow: reloads the video so a newly unlocked item replaces
        // the lock overlay.
        if (loadingOtt) {
            loadingOtt = false
            if (::viewModel.isInitialized) {
                viewModel.reloadVideo()
            }
        }

        // Runs after the session has been re-read above, so a session that ended while away
        // switches playback back to local.
        if (castEnabled) {
            checkShouldReturnFromCasting()
        }
        // Re-applies control visibility for the current mode, because the mode can change while
        // the activity is not resumed.
        setPictureInPictureMode(isInPictureInPictureMode)
    }

    override fun onPause() {
        super.onPause()
        // Undoes the registration made in onResume, so cast callbacks reach only a resumed
        // activity.
        if (castEnabled) {
            mSessionManager.removeSessionManagerListener(
                SessionManagerManager.sessionManagerListener,
                CastSession::class.java
            )
            mCastSession = null
            SessionManagerManager.removeListeners()
        }

        // Don't change playback if entering picture in picture mode
        if (isInPictureInPictureMode) return

        // Only local playback is paused; a cast stream keeps playing on the receiver.
        if (mLocation == PlaybackLocation.LOCAL && ::playerController.isInitialized) {
            playerController.pause()
        }
    }

    override fun onStop() {
        super.onStop()
        // While casting, the local player is left untouched. Otherwise playback pauses, and an
        // activity that stops while still in picture-in-picture closes and releases its player.
        if (mLocation == PlaybackLocation.REMOTE) return
        if (::playerController.isInitialized) {
            playerController.pause()
        }
        if (isInPictureInPictureMode) {
            handleBackPressed()
        }
    }

    // manage user interaction that leaves the app but not the activity, ie: external link, home button, etc
    override fun onUserLeaveHint() {
        super.onUserLeaveHint()

        // Enters picture-in-picture only while local playback is running; a paused video or an
        // active cast lets the activity go to the background normally.
        if (playerController.isPlaying.value != true) return
        if (mLocation == PlaybackLocation.REMOTE) return

        val videoIsPlaying = playerController.isPlaying.value ?: false
        // The same params are also stored on the activity, so the PiP window opens with the pause
        // action already showing.
        val params = updatePictureInPictureParams(videoIsPlaying)
        enterPictureInPictureMode(params)
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        setPictureInPictureMode(isInPictureInPictureMode)
    }

    /**
     * In PiP everything but the video and the play/pause action is hidden; leaving PiP restores
     * the views. exoScreen and the live label are handled only after setupUI has run, and the live
     * label returns only for live videos.
     */
    private fun setPictureInPictureMode(isInPictureInPictureMode: Boolean) {
        // These ids must exist in the PlayerView's controller layout; the non-null casts throw
        // otherwise.
        val topButtons = playerView.findViewById<View>(R.id.video_top_buttons) as ViewGroup
        val middleButtons = playerView.findViewById<View>(R.id.video_middle_buttons) as LinearLayout
        val positionViews = playerView.findViewById<View>(R.id.exo_position_description) as ViewGroup

        if (isInPictureInPictureMode) {
            binding.videoDetailTitle.visibility = View.GONE
            binding.allianceListview.visibility = View.GONE
            topButtons.visibility = View.GONE
            middleButtons.visibility = View.GONE
            positionViews.visibility = View.GONE


            if (::playerController.isInitialized && ::exoScreen.isInitialized) {
                // Hides the controller so its overlay does not cover the small PiP window.
                if (playerView.isControllerFullyVisible) {
                    playerView.hideController()
                }
                exoScreen.visibility = View.GONE
            }
            exoLive?.visibility = View.GONE
            exoProgress?.visibility = View.GONE
            exoRewind?.visibility = View.GONE
            exoForward?.visibility = View.GONE

        } else {
            binding.videoDetailTitle.visibility = View.VISIBLE
            binding.allianceListview.visibility = View.VISIBLE
            topButtons.visibility = View.VISIBLE
            middleButtons.visibility = View.VISIBLE
            positionViews.visibility = View.VISIBLE

            if (::playerController.isInitialized && ::exoScreen.isInitialized) {
                exoScreen.visibility = View.VISIBLE
                exoLive?.visibility = if (playerController.isLive) View.VISIBLE else View.GONE
            }
            exoProgress?.visibility = View.VISIBLE
            exoRewind?.visibility = View.VISIBLE
            exoForward?.visibility = View.VISIBLE
        }
    }

    /**
     * An intent without extras keeps the current video. setIntent is not called here, so intent
     * still returns the launching intent and the tracking methods keep reading its name extras.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val bundle = intent.extras
        if (null != bundle) {
            updateVideo(bundle)
        }
    }

    /**
     * Builds params with one action matching the state, pause while playing and play otherwise,
     * and sets them on the activity so an open PiP window updates its button. It is called on
     * every isPlaying change and every player layout change; the source rect hint is the player's
     * current bounds on screen.
     */
    private fun updatePictureInPictureParams(videoIsPlaying: Boolean): PictureInPictureParams {
        val sourceRectHint = Rect()
        // The PiP window is always 16:9, whatever the video's own shape.
        val aspectRatio = Rational(16, 9) // 16:9 Aspect Ratio
        playerView.getGlobalVisibleRect(sourceRectHint)

        // Both actions use request code 3 with the same intent action, so they resolve to one
        // PendingIntent; FLAG_UPDATE_CURRENT replaces its control type extra each time, so a value
        // of 2 while playing becomes 1 after pausing.
        val actionsBuilder = PictureInPictureParams.Builder()
                .setActions(listOf(
                        if (videoIsPlaying) {
                            createRemoteAction(
                                    R.drawable.media_pause,
                                    R.string.pause,
                                    3,
                                    2
                            )
                        } else {
                            createRemoteAction(
                                    R.drawable.media_play,
                                    R.string.play,
                                    3,
                                    1
                            )
                        }
                ))
                .setAspectRatio(aspectRatio)
                .setSourceRectHint(sourceRectHint)

        // setSeamlessResizeEnabled exists only from API 31 (S); older versions build without it.
        val params = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            actionsBuilder.setSeamlessResizeEnabled(false).build()
        } else {
            actionsBuilder.build()
        }
        setPictureInPictureParams(params)
        return params
    }

    /**
     * The title string also serves as the content description. controlType travels as an extra and
     * broadcastReceiver reads it back; FLAG_IMMUTABLE keeps the receiving side from changing the
     * intent.
     */
    private fun createRemoteAction(iconResId: Int, titleResId: Int, requestCode: Int, controlType: Int): RemoteAction {
        return RemoteAction(
                Icon.createWithResource(this, iconResId),
                getString(titleResId),
                getString(titleResId),
                PendingIntent.getBroadcast(
                        this,
                        requestCode,
                        Intent(MediaPlayerAction.playPauseControl).putExtra(
                                MediaPlayerAction.playPauseControlType,
                                controlType
                        ),
                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
        )
    }

    /**
     * When the app thought it was casting but the session is no longer connected, it switches to
     * local playback, seeks to the last position CastUtility stored and resumes locally; a
     * connected session leaves everything unchanged.
     */
    private fun checkShouldReturnFromCasting() {
        if (mLocation == PlaybackLocation.REMOTE) {
            if (mCastSession?.isConnected == true) {
                mLocation = PlaybackLocation.REMOTE
            } else {
                mLocation = PlaybackLocation.LOCAL
                if (::playerController.isInitialized) {
                    playerController.seek(CastUtility.mCastPosition)
                }
                if (::playerController.isInitialized) {
                    playerController.resume()
                }
            }
        }
    }

    private fun setupVideoObservers() {
        // The single VideoDetails instance is created here and reused for every video that
        // loadVideoForPlayback prepares.
        videoDetails = VideoDetails()

        viewModel.apply {
            addInternalDataObserver(this@VideoActivity)
            // Each value the video LiveData emits is played or locked, including the media that
            // onDisconnected puts back after casting.
            video.observe(this@VideoActivity) { loadVideoForPlayback(it) }
            // Relies on setupVideoList having installed a MediaDetailRecyclerAdapter; the cast
            // throws for any other adapter.
            results.observe(this@VideoActivity) {
                val mAdapter: MediaDetailRecyclerAdapter = recyclerView.adapter as MediaDetailRecyclerAdapter
                mAdapter.submitList(viewModel.results.value)
                recyclerView.adapter?.notifyDataSetChanged()
            }
        }
        // Keeps the PiP action in step with playback, so the button shows pause while playing and
        // play otherwise.
        playerController.isPlaying.observe(this@VideoActivity) {
            updatePictureInPictureParams(it)
        }
        (viewModel as ContentViewModel).loadData()
    }

    /**
     * Null values are ignored. Locked media report the locked view, swap the player for a
     * thumbnail overlay, stop running playback and open the subscribe flow once. Playable media
     * get a resolved URL, fresh tracking, a new VideoPlayerManager handed to the controller and
     * rebuilt controls, and start playing when autoPlay is set.
     */
    private fun loadVideoForPlayback(video: Media?) {
        if (video == null) return
        if (video.contentIsLocked()) {
            CoreModule.mainStore.dispatchMainThread(
                UserViewedLockedMedia(video)
            )
            // The lock overlay replaces the player container; the playable branch below reverses
            // both visibilities.
            binding.playerVideoContainer.visibility =  View.GONE
            binding.videoLockContainer.visibility = View.VISIBLE
            Picasso.get().load(video.imageUrl).into(binding.videoLockThumbnail)
            binding.videoDetailTitle.text = video.title
            if (playerController.isPlaying.value == true) {
                playerController.stop()
            }
            // Opens the subscribe flow only the first time; later locked items wait for a tap on
            // the overlay.
            if (ottHasAutoPopped == false) {
                loadOTTForLockedContent(video)
            }
        } else {
            binding.playerVideoContainer.visibility =  View.VISIBLE
            binding.videoLockContainer.visibility = View.GONE
            if (AudioServiceManager.isPlayerPlaying()) {
                AudioServiceManager.forceStopAudio()
            }

            // When needToResolveParameters reports, in its first element, that the URL holds
            // parameters, they are filled from the current user; otherwise the media URL is used
            // unchanged.
            videoDetails.url = if (ReflectionUtil.needToResolveParameters(video.mediaUrl).first) {
                ReflectionUtil.resolveParametersInString(
                        video.mediaUrl,
                        mutableMapOf("user" to UserProvider.user)
                )
            } else {
                video.mediaUrl
            }
            videoDetails.adUrl = VideoAdUtils.getVastUrl(video.vastUrl)
            binding.videoDetailTitle.text = video.title
            videoDetails.title = video.title
            videoDetails.live = video.isLive

            // Tracking is reset for each video: after clear, setupMediaTrackerTracking restores
            // the screen and parent names from the intent before init starts tracking this video.
            MediaTracker.clear()
            setupMediaTrackerTracking()
            MediaTracker.init(TrackingContentType.video, video)

            // Each playable video gets a new manager around the shared PlayerView, data source
            // factory and track selector.
            val playerManager = VideoPlayerManager(this, playerView, videoDetails, dataSourceFactory, trackSelector)
            playerController.init(playerManager, videoDetails)
            playerController.setCurrentVideo(video)
            // Shows or hides the subtitle view whenever the controller's live caption state
            // changes.
            playerController.liveCaptionsStatus.observe(this) { captionsOn: Boolean ->
                val subtitleView = playerView.subtitleView
                subtitleView?.visibility = if (captionsOn) View.VISIBLE else View.GONE
            }

            // Must run after the controller is initialised, because setupUI reads isLive and the
            // caption state from it.
            setupUI()
            binding.isLoading = false
            // isEmpty becomes true when the resolved URL is null or empty, switching the layout to
            // its empty state.
            binding.isEmpty = videoDetails.url.isNullOrEmpty()
            binding.details = videoDetails
            trackVideo(video)

            // Starts only when the details ask for it; play sends the video to the cast receiver
            // instead when mLocation is REMOTE.
            if (videoDetails.autoPlay) {
                play()
            }
        }
    }

    /**
     * Builds the one ExoPlayer used by every video on this screen and attaches it to the
     * PlayerView, fitting the video inside the view.
     */
    private fun setupPlayer() {
        container = findViewById(R.id.player_root)
        playerView = container.findViewById(R.id.player_view)
        playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT

        // Any change in the player's bounds, such as rotation or fullscreen, refreshes the PiP
        // params so the source rect hint follows the player's new position.
        playerView.addOnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            val diffX = hasDifferentXCoordinates(left, oldLeft, right, oldRight)
            val diffY = hasDifferentYCoordinates(top, oldTop, bottom, oldBottom)
            if (diffX || diffY) {
                val sourceRectHint = Rect()
                playerView.getGlobalVisibleRect(sourceRectHint)
                updatePictureInPictureParams(playerController.isPlaying.value == true)
            }
        }

        // One HTTP source factory with the app's user agent; cross-protocol redirects are allowed,
        // so an http URL may redirect to https and the other way round.
        dataSourceFactory = DefaultHttpDataSource.Factory()
                .setUserAgent(Util.getUserAgent(this, "AllianceVideoPlayer"))
                .setAllowCrossProtocolRedirects(true)

        trackSelector = DefaultTrackSelector(this)

        // The seek increments set how far the rewind and forward buttons jump: seekBack and
        // seekForward move by 10000 ms, 10 seconds each press.
        player = ExoPlayer.Builder(this)
                .setTrackSelector(trackSelector)
                .setSeekBackIncrementMs(10000)
                .setSeekForwardIncrementMs(10000)
                .build()

        // The video fills its surface and may lose its edges rather than showing bars.
        player.videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
        // Playback pauses when the audio output becomes noisy, such as when headphones are
        // unplugged.
        player.setHandleAudioBecomingNoisy(true)
        // The true flag lets the player manage audio focus with the attributes from
        // getAudioAttributes.
        player.setAudioAttributes(getAudioAttributes(), true)
        playerView.player = player
    }

    /**
     * Runs for each playable video: it re-finds the controller views, rewires their listeners and
     * sets visibility for live or on-demand content, then sets the auto-hide timeout.
     */
    private fun setupUI() {
        exoPlay = playerView.findViewById(R.id.exo_play_pause)
        exoRewind = playerView.findViewById(R.id.exo_rew)
        exoForward = playerView.findViewById(R.id.exo_ffwd)
        exoLive = playerView.findViewById(R.id.exo_live)
        exoShare = playerView.findViewById(R.id.exo_share)
        exoScreen = playerView.findViewById(R.id.exo_screen)

        exoPosition = playerView.findViewById(R.id.exo_position)
        exoSlash = playerView.findViewById(R.id.exo_slash)
        exoDuration = playerView.findViewById(R.id.exo_duration)
        exoProgress = playerView.findViewById(R.id.exo_progress)

        // The cast button is optional in the layout; as? leaves it null when the view is missing
        // or is not a MediaRouteButton.
        castButton = playerView.findViewById<View>(R.id.media_route_button) as? MediaRouteButton

        if (castButton != null) {
            if (castEnabled) {
                castButton!!.visibility =  View.VISIBLE
                CastButtonFactory.setUpMediaRouteButton(applicationContext, castButton!!)
                Timber.v("Current Cast State: " + castContext.castState)
            } else {
                castButton!!.visibility = View.GONE
            }
        }

        swapScreenIcons()
        setupCaptions()

        // Pauses only when the player is ready or buffering with playWhenReady set; an idle, ended
        // or paused player resumes instead, so pressing after the end restarts through resume.
        exoPlay?.setOnClickListener {
            if (player.playbackState != Player.STATE_IDLE
                    && player.playbackState != Player.STATE_ENDED
                    && player.playWhenReady) {
                pause()
            } else {
                resume()
            }
        }

        // After each jump the new content position is saved on the manager; nothing is saved when
        // no manager exists.
        exoRewind?.setOnClickListener {
            player.seekBack()
            playerController.manager?.saveCurrentPosition(player.contentPosition)
        }

        exoForward?.setOnClickListener {
            player.seekForward()
            playerController.manager?.saveCurrentPosition(player.contentPosition)
        }

        // Sharing appears only when the video has a URL and the component configures
        // "on_share_deeplink"; otherwise the button is hidden and its listener cleared.
        if (hasSharedLink()) {
            exoShare?.visibility = View.VISIBLE
            exoShare?.setOnClickListener {
                ShareHelper.handleComponentShareItem(
                        this@VideoActivity,
                        mComponent,
                        viewModel.video.value,
                        ComponentProvider.releaseComponent("media_share")?.trackingName
                )
            }
        } else {
            exoShare?.visibility = View.GONE
            exoShare?.setOnClickListener(null)
        }

        // Live with DVR: the time bar shows and tapping LIVE seeks to the window's default
        // position. Live with disable_dvr true: the bar is hidden and LIVE does nothing.
        // On-demand: the bar shows and LIVE has no listener.
        if (::viewModel.isInitialized && playerController.isLive) {
            exoProgress?.visibility = if (dvrDisabled == false) View.VISIBLE else View.GONE

            if (dvrDisabled) {
                exoLive?.setOnClickListener(null)
            } else {
                exoLive?.setOnClickListener { player.seekToDefaultPosition() }
            }
        } else {
            exoProgress?.visibility =  View.VISIBLE
            exoLive?.setOnClickListener(null)
        }

        // The scrub listener is attached only when the time bar exists and is visible, so hidden
        // live bars never seek.
        if (exoProgress != null && exoProgress?.getVisibility() == View.VISIBLE) {
            exoProgress?.addListener(scrubbingCallback)
        }

        // Live videos show the LIVE label and hide position, slash and duration; on-demand videos
        // do the opposite.
        exoLive?.visibility = if (playerController.isLive) View.VISIBLE else View.GONE
        exoPosition?.visibility = if (!playerController.isLive) View.VISIBLE else View.GONE
        exoSlash?.visibility = if (!playerController.isLive) View.VISIBLE else View.GONE
        exoDuration?.visibility = if (!playerController.isLive) View.VISIBLE else View.GONE


        // In landscape a tap unlocks orientation back to unspecified; in portrait it forces sensor
        // landscape, lays the window out behind the system bars and hides them until the user
        // swipes them back. When the activity handles the rotation itself, onConfigurationChanged
        // then flips the fullscreen state and icon.
        exoScreen.setOnClickListener {
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)

                // Fullscreen
                WindowCompat.setDecorFitsSystemWindows(window, false)
                WindowInsetsControllerCompat(window, binding.playerView)
                        .let { controller ->
                            controller.hide(WindowInsetsCompat.Type.navigationBars())
                            controller.hide(WindowInsetsCompat.Type.systemBars())
                            controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                        }
            }
        }

        // Controls hide themselves after 3000 ms without interaction.
        playerView.setControllerShowTimeoutMs(3000)
    }

    /**
     * The CC icon and its content description follow showingCaptions, where a null result counts
     * as off; each tap toggles captions and then reads the state again to redraw the icon.
     */
    private fun setupCaptions() {
        val ccButton = playerView.findViewById<ImageButton>(R.id.exo_cc)
        if (playerController.showingCaptions() == true) {
            ccButton.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_closed_caption_white))
            ccButton.contentDescription = getString(R.string.captions_enabled)
        } else {
            ccButton.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_closed_caption_grey))
            ccButton.contentDescription = getString(R.string.captions_disabled)
        }

        ccButton.setOnClickListener {
            playerController.toggleCaptions()

            if (playerController.showingCaptions() == true) {
                ccButton.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_closed_caption_white))
                ccButton.contentDescription = getString(R.string.captions_enabled)
            } else {
                ccButton.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_closed_caption_grey))
                ccButton.contentDescription = getString(R.string.captions_disabled)
            }
        }
    }

    /**
     * Shows the exit icon while the controller reports fullscreen and the enter icon otherwise;
     * does nothing before the controller and exoScreen both exist.
     */
    private fun swapScreenIcons() {
        if (::playerController.isInitialized && ::exoScreen.isInitialized) {
            if (playerController.isFullscreen) {
                exoScreen.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_action_return_from_full_screen))
                exoScreen.contentDescription = getString(R.string.exit_full_screen)
            } else {
                exoScreen.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_action_full_screen))
                exoScreen.contentDescription = getString(R.string.enter_full_screen)
            }
        }
    }

    /**
     * Portrait shows the title and list and gives the player root, video container and controls a
     * fixed 211dp height; landscape hides the title and list and lets those views fill the screen.
     * For example, at a density of 2.0 the 211dp height comes out as 422 px, and at 2.625
     * applyDimension gives 553.875, which toInt truncates to 553.
     */
    private fun setOrientation() {
        val orientation = resources.configuration.orientation
        val exoControlsView = playerView.findViewById<RelativeLayout>(R.id.exo_control_view)

        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            binding.videoDetailTitle.visibility = View.VISIBLE
            binding.allianceListview.visibility = View.VISIBLE

            binding.playerRoot.layoutParams =
                    LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP, 211f, resources.displayMetrics).toInt()
                    )

            binding.playerVideoContainer.layoutParams =
                    FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP, 211f, resources.displayMetrics).toInt()
                    )

            exoControlsView.layoutParams =
                    FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP, 211f, resources.displayMetrics).toInt()
                    )

            // The lock overlay fills its parent in both orientations.
            binding.videoLockContainer.layoutParams =
                        FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT)
        } else {
            binding.videoLockContainer.layoutParams =
                    FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT)

            binding.videoDetailTitle.visibility = View.GONE
            binding.allianceListview.visibility = View.GONE

            binding.playerRoot.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            binding.playerVideoContainer.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            exoControlsView.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    /**
     * Media usage and movie content type, passed to the player together with audio focus handling
     * in setupPlayer.
     */
    private fun getAudioAttributes(): AudioAttributes {
        return AudioAttributes.Builder()
                .setUsage(C.USAGE_MEDIA)
                .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
                .build()
    }

    /**
     * Gets the shared CastContext and starts in REMOTE when a connected session already exists;
     * with casting disabled nothing is set up and playback stays LOCAL.
     */
    private fun setupCast() {
        if (castEnabled) {
            castContext = CastContext.getSharedInstance(this)
            mSessionManager = castContext.sessionManager
            mCastSession = mSessionManager.currentCastSession
            mLocation =
                    if (null != mCastSession && mCastSession?.isConnected == true) PlaybackLocation.REMOTE else PlaybackLocation.LOCAL
        }
    }

    /**
     * Wraps the player in a media session with a random id, because media3 needs each session in
     * an app to have a distinct id.
     */
    private fun setupMediaSession() {
        mediaSession = MediaSession.Builder(this, player)
            .setId(UUID.randomUUID().toString())
            .build()
    }

    /**
     * Registered through SessionManagerManager in onResume and removed in onPause. Starting or
     * resuming a session moves playback to the receiver; ending or disconnecting brings it back.
     * invalidateOptionsMenu rebuilds the menu that holds the cast item.
     */
    private val mCastSessionCallbacks: ISessionCallbacks = object : ISessionCallbacks {
        override fun onSessionEnding(castSession: CastSession) {
            Timber.d("CastSession - onSessionEnding")
        }

        override fun onSessionEnded() {
            onDisconnected()
        }

        override fun onSessionStarted(castSession: CastSession) {
            onConnected(castSession)
            invalidateOptionsMenu()
        }

        override fun onSessionResumed(castSession: CastSession) {
            onConnected(castSession)
            invalidateOptionsMenu()
        }

        override fun disconnectFromSession() {
            Timber.d("CastSession - disconnectFromSession")
            onDisconnected()
        }

        // Pauses local playback first, marks the location REMOTE, then loads the current video on
        // the receiver at the controller's positionForCast.
        private fun onConnected(castSession: CastSession) {
            mCastSession = castSession

            playerController.pause()
            mLocation = PlaybackLocation.REMOTE
            CastUtility.loadForCast(
                this@VideoActivity,
                mCastSession,
                viewModel.video.value,
                playerController.positionForCast
            )
        }

        // Returns to local playback. When CastUtility still holds the media that was casting, it
        // becomes the current video, which triggers the video observer and a reload; the player
        // then seeks to the last cast position. Playback is not resumed here.
        private fun onDisconnected() {
            mLocation = PlaybackLocation.LOCAL
            mCastSession = null

            val media = CastUtility.currentMediaObject
            if (null != media) {
                viewModel.video.value = media
                CastUtility.currentMediaObject = null
            }

            if (::playerController.isInitialized) {
                playerController.seek(CastUtility.mCastPosition)
            }
        }
    }

    /**
     * Casting loads the current video on the receiver, with -1 as the position argument for live
     * videos and 0 otherwise.
     */
    private fun play() {
        if (mLocation == PlaybackLocation.LOCAL) {
            playerController.play()
        } else {
            CastUtility.loadForCast(this, mCastSession, viewModel.video.value, if (playerController.isLive) -1 else 0)
        }
    }

    private fun pause() {
        if (mLocation == PlaybackLocation.LOCAL) {
            playerController.pause()
        } else {
            // Does nothing when there is no session or no remote media client.
            mCastSession?.remoteMediaClient?.pause()
        }
    }

    private fun resume() {
        if (mLocation == PlaybackLocation.LOCAL) {
            playerController.resume()
        } else {
            mCastSession?.remoteMediaClient?.play()
        }
    }

    /**
     * Requires viewModel to also be a MediaViewModel, which the adapter is built from; the cast
     * throws otherwise.
     */
    private fun setupVideoList() {
        recyclerView = binding.allianceListview
        recyclerView.layoutManager = LinearLayoutManager(this)

        val mAdapter = MediaDetailRecyclerAdapter(viewModel as MediaViewModel)
        recyclerView.adapter = mAdapter
    }

    /**
     * On Tiramisu and newer the receiver is registered with RECEIVER_NOT_EXPORTED, so only this
     * app's own broadcasts, such as its PiP pending intents, reach it; older versions use the
     * overload without flags.
     */
    private fun setupPipActionReceiver() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            setupPipActionReceiverImplAPI33()
        } else {
            setupPipActionReceiverImplAPI27()
        }
    }

    private fun setupPipActionReceiverImplAPI27() {
        registerReceiver(broadcastReceiver, IntentFilter(MediaPlayerAction.playPauseControl))
    }

    private fun setupPipActionReceiverImplAPI33() {
        registerReceiver(
                broadcastReceiver,
                IntentFilter(MediaPlayerAction.playPauseControl),
                Context.RECEIVER_NOT_EXPORTED
        )
    }

    // Handles the play/pause actions sent from the picture in picture window
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Type 1 resumes and 2 pauses; any other value, including the default 0 for a missing
        // extra, is ignored. It always controls the local player.
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == MediaPlayerAction.playPauseControl) {
                when (intent.getIntExtra(MediaPlayerAction.playPauseControlType, 0)) {
                    1 -> playerController.resume()
                    2 -> playerController.pause()
                }
            }
        }
    }

    /**
     * Marks the flow as launched so onResume reloads and the automatic launch is not repeated; the
     * bundle carries media_id only when a video is known, otherwise it goes out empty.
     */
    private fun loadOTTForLockedContent(video: Media?) {
        loadingOtt = true
        ottHasAutoPopped = true
        val intent = Bundle()
        video?.let {
            intent.putString("media_id", video.id)
        }
        SSOProvider.launchSubscribeFlow(this, intent)
    }

    /**
     * Reports a content view only when the launching intent has a "name" extra. The analytics
     * detail template gets the video under its lowercased runtime class name, so a plain Media
     * object is available as "media".
     */
    private fun trackVideo(video: Media) {
         this.intent?.extras?.let {
            it.getString("name")?.let { screenName ->
                val parentComponentName =
                    it.getString("parent_component_tracking_name", null)
                val videoDetailsAnalyticsDetails = ReflectionUtil.resolveParametersInString(
                    mComponent?.analyticsDetail, mutableMapOf(
                        video.javaClass.simpleName.lowercase() to video
                    )
                )
                CoreModule.mainStore.dispatchMainThread(
                    ContentViewedAnalyticsAction(
                        video.analyticsId,
                        screenName,
                        video.analyticsTitle,
                        TrackingContentType.video,
                        video.streamType,
                        analyticsLabel1 = video.analyticsLabel1,
                        analyticsLabel2 = video.analyticsLabel2,
                        analyticsDetail = videoDetailsAnalyticsDetails,
                        containerName = parentComponentName
                    )
                )
            }
        }
    }

    /**
     * Releases the player the session wraps and then the session, and nulls the field, so a second
     * call from onDestroy after handleBackPressed does nothing.
     */
    private fun releasePlayer() {
        mediaSession?.run {
            player.release()
            release()
            mediaSession = null
        }
    }

    /**
     * True only when the current video has a non-empty URL and the component defines a non-empty
     * "on_share_deeplink"; a null component or a missing video gives false.
     */
    private fun hasSharedLink(): Boolean {
        val link = viewModel.video.value?.url
        return !link.isNullOrEmpty() && !mComponent?.getStringConfigurationOrNull("on_share_deeplink").isNullOrEmpty()
    }

    /**
     * The cast menu item is inflated and wired only when casting is enabled; returning true keeps
     * the menu shown either way.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.onCreateOptionsMenu(menu)
        if (castEnabled) {
            menuInflater.inflate(R.menu.menu_video_detail, menu)
            menu?.let {
                CastButtonFactory.setUpMediaRouteButton(
                    applicationContext,
                    menu,
                    R.id.media_route_menu_item
                )
            }
        }
        return true
    }

    /**
     * Unregisters the receiver that setupPipActionReceiver registered in onCreate, then repeats
     * the teardown from handleBackPressed; releasePlayer skips the release if it already happened.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(broadcastReceiver)
        if (::playerController.isInitialized) {
            playerController.finish()
        }
        if (::playerController.isInitialized) {
            playerController.unsubscribeToState()
        }
        releasePlayer()
    }

    /*
     * PlayerControlView TimeBar scrubbing callback
     */
    private val scrubbingCallback: TimeBar.OnScrubListener = object : TimeBar.OnScrubListener {
        // Only logs; the seek happens when scrubbing stops.
        override fun onScrubStart(timeBar: TimeBar, position: Long) {
            Timber.v("TimeBar onScrubStart $position")
        }

        override fun onScrubMove(timeBar: TimeBar, position: Long) {
            Timber.v("TimeBar onScrubMove $position")
        }

        // A cancelled scrub leaves the position unchanged; otherwise the manager seeks to where
        // the thumb stopped, and nothing happens when there is no manager.
        override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {
            if (!canceled) playerController.manager?.seek(position)
        }
    }

    /**
     * Compares var arguments for differences in x (horizontal) direction of video player
     *
     * @param left Left coordinate of current dimension
     * @param oldLeft Left coordinate of previous dimension
     * @param right Right coordinate of current dimension
     * @param oldRight Right coordinate of previous dimension
     * @return true if arguments differ, false otherwise
     */
    private fun hasDifferentXCoordinates(left: Int, oldLeft: Int, right: Int, oldRight: Int): Boolean {
        return left != oldLeft || right != oldRight
    }

    /**
     * Compares var arguments for differences in y (vertical) direction of video player
     *
     * @param top Top coordinate of current dimension
     * @param oldTop Top coordinate of previous dimension
     * @param bottom Bottom coordinate of current dimension
     * @param oldBottom Bottom coordinate of previous dimension
     * @return true if arguments differ, false otherwise
     */
    private fun hasDifferentYCoordinates(top: Int, oldTop: Int, bottom: Int, oldBottom: Int): Boolean {
        return top != oldTop || bottom != oldBottom
    }
}
