/*
 * Video view for a marketing card that plays its video muted and looping without taking audio
 * focus, and sizes itself from its width and an aspect ratio. setViewUri starts loading. Once the
 * player is prepared, hasLoaded lets the attach and detach callbacks resume and pause playback.
 */
package com.vallavel.alliance.ui.views.widgets

import android.content.Context
import android.media.AudioManager
import android.net.Uri
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.VideoView
import com.vallavel.alliance.core.R

class AllianceMarketingVideoView : VideoView {

    private var mMarketingCardMargin: Int = 0
    private var aspectRatio = 1.0
    private var videoUri: String = ""
    private var hasLoaded = false

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val measuredWidth = MeasureSpec.getSize(widthMeasureSpec)
        // Height ignores the height spec and follows the width. For example, width 1000 with ratio
        // 1.6 gives height 625, and with the default ratio 1.0 the view is square.
        val height = (measuredWidth / aspectRatio).toInt()
        if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // Writes the computed height back into wrap-content layout params, so later layout
            // passes see a fixed height.
            layoutParams.height = (measuredWidth / aspectRatio).toInt()
        }
        setMeasuredDimension(measuredWidth, height)
    }

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initView()
    }

    private fun initView() {
        try {
            mMarketingCardMargin = context.resources.getDimension(R.dimen.marketing_card_lr_margin).toInt()
        } catch (e: NullPointerException) {
            mMarketingCardMargin = 0
        }

        // AUDIOFOCUS_NONE stops VideoView from requesting audio focus, so other audio playing on
        // the device is not interrupted.
        setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE)

        this.setOnPreparedListener { player ->
            player.setVolume(0f, 0f)
            player.isLooping = true
            player.start()
            hasLoaded = true
        }

        this.setOnErrorListener { _, _, _ ->
            return@setOnErrorListener true
        }
    }

    /**
     * Sets the URL of the video. It is automatically played when available.
     * @param viewUri The URL to the creative of the marketing card.
     */
    fun setViewUri(viewUri: String?) {
        viewUri?.let {
            videoUri = viewUri
            // A null URI is ignored. The header map is sent with the video request.
            this.setVideoURI(Uri.parse(videoUri), mapOf("cache-control" to "no-cache"))
        }
    }

    /**
     * Sets the aspect ratio of the video. Used for layout purposes.
     * @param ar Width/height ratio of the video.
     */
    fun setAspectRatio(ar: Double?) {
        ar?.let {
            aspectRatio = ar
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (hasLoaded) {
            this.resume()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (hasLoaded) {
            this.pause()
        }
    }

}
