/*
 * Plays a local file or network stream with ExoPlayer for a native caller, decoding video into a
 * SurfaceTexture that the caller samples as a GL texture. The constructor posts player creation
 * and loading to the main-looper handler. Loading takes one of two paths: a direct extractor
 * setup, or an HLS setup where AsyncRendererBuilder fetches the playlist asynchronously and builds
 * the renderers when it arrives. Control calls are posted to the same handler, so they run in
 * queue order after that setup. Player events are passed back through the native set* methods,
 * keyed by the stored native pointer.
 */
package com.talnelix;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;

import com.google.android.exoplayer.DefaultLoadControl;
import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecSelector;
import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.extractor.Extractor;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.hls.DefaultHlsTrackSelector;
import com.google.android.exoplayer.hls.HlsChunkSource;
import com.google.android.exoplayer.hls.HlsMasterPlaylist;
import com.google.android.exoplayer.hls.HlsPlaylist;
import com.google.android.exoplayer.hls.HlsPlaylistParser;
import com.google.android.exoplayer.hls.HlsSampleSource;
import com.google.android.exoplayer.hls.PtsTimestampAdjusterProvider;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;
import com.google.android.exoplayer.upstream.FileDataSource;
import com.google.android.exoplayer.upstream.HttpDataSource;
import com.google.android.exoplayer.util.ManifestFetcher;

import java.io.File;
import java.io.IOException;

/**
 * Registers as the player listener for playback state and errors, and as the video renderer
 * listener for frame-size changes.
 */
public class NVideoImpl implements ExoPlayer.Listener, MediaCodecVideoTrackRenderer.EventListener {
    
    /**
     * Passed unchanged as the first argument of every native callback, so the native side can tell
     * which instance is reporting.
     */
    private long                mNativePtr = 0;
    /**
     * A URL or a local path; its scheme prefix decides between network and file loading, and its
     * extension between HLS and non-HLS.
     */
    private String              mSource = "";
    
    private ExoPlayer                       mPlayer = null;
    private Context                         mContext = null;
    private SurfaceTexture                  mTexture = null;
    private Surface                         mSurface = null;
    private MediaCodecVideoTrackRenderer    mVideoRenderer = null;
    private MediaCodecAudioTrackRenderer    mAudioRenderer = null;
    
    private Handler                                         mHandler = null;
    
    private Object                                          mPlayerSync = new Object();
    /**
     * Set by onPlayerError; playing() rebuilds the renderers when it finds this set and the player
     * idle.
     */
    private boolean                                         mNeedsReprepare = false;
    /**
     * A reused 4x4 buffer filled on each updateFrame, so no array is allocated per frame.
     */
    private float[]                                         mLatestMatrix = new float[16];
    
    /**
     * The player is created inside the posted runnable, so it lives on the main looper. Every
     * later posted call is queued behind this runnable and therefore sees mPlayer already set.
     */
    NVideoImpl(long ptr, String source, Context context) {
        mNativePtr = ptr;
        mSource = source;
        mContext = context;
        
        mHandler = new Handler(mContext.getMainLooper());
        mHandler.post(new Runnable() {
            public void run() {
                // Two renderer slots, matching the video and audio renderers that both prepare
                // paths pass in.
                mPlayer = ExoPlayer.Factory.newInstance(2);
                mPlayer.addListener(NVideoImpl.this);
                load();
            }
        });
    }
    
    private void load() {
        Uri uri;
        // Network schemes are parsed as URIs and anything else is taken as a file path, so
        // "/sdcard/a.mp4" becomes a file URI.
        if(mSource.startsWith("http://") || mSource.startsWith("https://") || mSource.startsWith("rtsp://") || mSource.startsWith("rtspu://") || mSource.startsWith("rtsps://"))
            uri = Uri.parse(mSource);
        else
            uri = Uri.fromFile(new File(mSource));
        
        // The extension is taken from the last dot, so "live/index.M3U8" yields ".M3U8", matches
        // case-insensitively and goes to HLS. A segment with no dot, or a URI with no path, falls
        // through to the extractor path.
        String lastSegment = uri.getLastPathSegment();
        if(lastSegment != null) {
            int pos = lastSegment.lastIndexOf(".");
            if(pos >= 0) {
                String ext = lastSegment.substring(pos);
                if(ext.equalsIgnoreCase(".m3u8")) {
                    prepareHLS();
                    return;
                }
            }
        }
        
        prepareNonHLS();
    }
    
    private void prepareNonHLS() {
        Uri uri;
        DataSource source;
        
        if(mSource.startsWith("http://") || mSource.startsWith("https://") || mSource.startsWith("rtsp://") || mSource.startsWith("rtspu://") || mSource.startsWith("rtsps://")) {
            uri = Uri.parse(mSource);
            // All network schemes, rtsp ones included, are read through the same HTTP data source.
            source = new DefaultHttpDataSource("VideoClient", null);
        }
        else {
            uri = Uri.fromFile(new File(mSource));
            source = new FileDataSource();
        }
        
        DefaultAllocator allocator = new DefaultAllocator(65536);
        // Despite its name, this is the requested buffer size argument of ExtractorSampleSource:
        // 16 * 1024 * 1024 = 16,777,216 bytes, built from 64 KiB allocations.
        int minBufferMs = 16 * 1024 * 1024;
        // The empty extractor array makes ExtractorSampleSource fall back to its default
        // extractors to detect the container.
        ExtractorSampleSource rendererBuilder = new ExtractorSampleSource(uri, source, allocator, minBufferMs, new Extractor[0]);
        
        mVideoRenderer = new MediaCodecVideoTrackRenderer(mContext, rendererBuilder, MediaCodecSelector.DEFAULT, MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT, 0, mHandler, this, -1);

        // The audio renderer reads the same sample source as video; each renderer takes the track
        // of its own type from it.
        mAudioRenderer = new MediaCodecAudioTrackRenderer(rendererBuilder, MediaCodecSelector.DEFAULT);
        
        mPlayer.prepare(new TrackRenderer[] { mVideoRenderer, mAudioRenderer });
        
        // setTexture may have run before this renderer existed, in which case its posted message
        // found mVideoRenderer null, so the surface is sent here.
        if(mSurface != null && mVideoRenderer != null)
            mPlayer.sendMessage(mVideoRenderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, mSurface);
    }
    
    private void prepareHLS() {
        // Returns right away; the renderers and the prepare call come later from the manifest
        // callback on the handler's looper.
        AsyncRendererBuilder rendererBuilder = new AsyncRendererBuilder(mContext,"VideoClient", mSource, this);
        rendererBuilder.init();
    }
    
    /**
     * Player release is posted to the handler, but the texture and surface are released at once on
     * the calling thread, before that posted release runs.
     */
    public void cleanup() {
        mHandler.post(new Runnable() {
            public void run() {
                if(mPlayer != null)
                    mPlayer.release();
            }
        });
        
        if (mTexture != null) {
            mTexture.release();
        }
        if (mSurface != null) {
            mSurface.release();
        }

    }
    
    /**
     * updateTexImage needs the GL context that owns the texture to be current, so this belongs on
     * the caller's render thread. It returns the position in milliseconds, or 0 before the posted
     * constructor work has created the player.
     */
    public long updateFrame() {
        if (mTexture != null) {
            mTexture.updateTexImage();
            mTexture.getTransformMatrix(mLatestMatrix);
            setTransformationMatrix(mNativePtr, mLatestMatrix);

        }
        return mPlayer == null ? 0 : mPlayer.getCurrentPosition();
    }
    
    /**
     * After an error the player is idle and keeps its failed renderers. Calling load() again
     * builds new renderers and re-prepares, and only then is play-when-ready applied.
     */
    public void playing(final boolean playing) {
        mHandler.post(new Runnable() {
            public void run() {
                int state = mPlayer.getPlaybackState();
                if(state == ExoPlayer.STATE_IDLE && mNeedsReprepare) {
                    load();
                    mNeedsReprepare = false;
                }
                mPlayer.setPlayWhenReady(playing);
            }
        });
    }
    
    public void seekTo(final long position) {
        mHandler.post(new Runnable() {
            public void run() {
                mPlayer.seekTo(position);
            }
        });
    }
    
    public void setVolume(final float left, final float right) {
        mHandler.post(new Runnable() {
            public void run() {
                if(mAudioRenderer != null) {
                    // The two channels are averaged into the single gain the audio renderer takes:
                    // left 1.0 and right 0.0 give 0.5.
                    float v = 0.5f * (left + right);
                    mPlayer.sendMessage(mAudioRenderer, MediaCodecAudioTrackRenderer.MSG_SET_VOLUME, v);
                }
            }
        });
    }
    
    /**
     * Replaces any previous texture and surface, then hands the new surface to the video renderer
     * on the handler thread. If no renderer exists yet, both prepare paths send mSurface once they
     * build one.
     */
    public void setTexture(int textureId) {
        if(mTexture != null) {
            mTexture.release();
        }
        if (mSurface != null) {
            mSurface.release();
        }
        mTexture = new SurfaceTexture(textureId);
        mSurface = new Surface(mTexture);
        mHandler.post(new Runnable() {
            public void run() {
                if(mVideoRenderer != null)
                    mPlayer.sendMessage(mVideoRenderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, mSurface);
            }
        });
    }
    
    /**
     * Error types: 2 for an unrecognized container and 1 for an HTTP response-code failure, both
     * non-fatal. Any other cause stays type 0 and fatal. Details go to the native side before
     * status 4, and the flag lets the next playing() call reload.
     */
    public void onPlayerError(ExoPlaybackException error) {
        Log.e("ASG","PLAYER ERROR");
        int type = 0;
        boolean fatal = true;
        
        Throwable cause = error.getCause();
        if(cause instanceof ExtractorSampleSource.UnrecognizedInputFormatException) {
            fatal = false;
            type = 2;
        }
        else if(cause instanceof HttpDataSource.InvalidResponseCodeException) {
            fatal = false;
            type = 1;
        }
        
        setErrorDetails(mNativePtr, fatal, type);
        mNeedsReprepare = true;
        setStatus(mNativePtr, 4);
    }
    
    /**
     * Reports status 4 only; it sends no error details and does not set mNeedsReprepare, so
     * playing() will not retry the playlist fetch.
     */
    public void onManifestError() {
        Log.e("ASG","MANIFEST ERROR");
        setStatus(mNativePtr, 4);
    }
    
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Status mapping: ready and playing 3, ready and paused 1, buffering or preparing 2, ended
        // 5. STATE_IDLE sends nothing.
        switch(playbackState) {
            case ExoPlayer.STATE_READY: {
                if(mPlayer != null)
                    setDuration(mNativePtr, mPlayer.getDuration());
                if(playWhenReady)
                    setStatus(mNativePtr, 3);
                else
                    setStatus(mNativePtr, 1);
            } break;
            case ExoPlayer.STATE_BUFFERING:
            case ExoPlayer.STATE_PREPARING: {
                setStatus(mNativePtr, 2);
            } break;
            case ExoPlayer.STATE_ENDED: {
                setStatus(mNativePtr, 5);
            } break;
        }
    }
    
    @Override
    public void onPlayWhenReadyCommitted() {
        
    }
    
    @Override
    public void onDroppedFrames(int arg0, long arg1) {
        
    }
    
    /**
     * The aspect ratio is scaled by the pixel aspect ratio v: 1440x1080 with v = 4/3 gives 1440 *
     * 1.333 / 1080 ≈ 1.78.
     */
    @Override
    public void onVideoSizeChanged(int width, int height, int arg2, float v) {
        setFrameProperties(mNativePtr, width, height, (float)width * v / (float)height);
    }
    
    @Override
    public void onDrawnToSurface(Surface arg0) {
        
    }
    
    @Override
    public void onCryptoError(MediaCodec.CryptoException arg0) {
        
    }
    
    @Override
    public void onDecoderInitializationError(MediaCodecTrackRenderer.DecoderInitializationException e) {
        
    }
    
    @Override
    public void onDecoderInitialized(String decoderName, long now, long millis) {
        
    }
    
    /**
     * Native callbacks, each addressed by the pointer given at construction. Status 4 is the error
     * value sent by both error paths.
     */
    public native void setStatus(long nativePtr, int status);
    public native void setDuration(long nativePtr, long duration);
    public native void setErrorDetails(long nativePtr, boolean fatal, int errorType);
    public native void setFrameProperties(long nativePtr, int width, int height, float aspectRatio);
    public native void setTransformationMatrix(long nativePtr, float[] matrix);
    /**
     * Fetches the HLS playlist once, then builds HLS sample sources and the two renderers and
     * prepares the player, writing them into NVideoImpl's fields.
     */
    private static final class AsyncRendererBuilder implements ManifestFetcher.ManifestCallback<HlsPlaylist> {
        
        private final String userAgent;
        private final NVideoImpl player;
        private final ManifestFetcher<HlsPlaylist> playlistFetcher;

        /**
         * Once set by cancel(), both manifest callbacks return without touching the player.
         */
        private boolean canceled;
        private final Context context;

        public AsyncRendererBuilder(Context context, String userAgent, String url, NVideoImpl player) {
            this.context = context;
            this.userAgent = userAgent;
            this.player = player;
            HlsPlaylistParser parser = new HlsPlaylistParser();
            // The playlist is fetched with a plain data source; the segment sources built later
            // add the bandwidth meter.
            playlistFetcher = new ManifestFetcher<HlsPlaylist>(url, new DefaultUriDataSource(context, userAgent), parser);
        }

        public void init() {
            // Callbacks are delivered on the handler's looper, the same thread that created and
            // drives the player.
            playlistFetcher.singleLoad(player.mHandler.getLooper(), this);
        }

        public void cancel() {
            canceled = true;
        }

        @Override
        public void onSingleManifestError(IOException e) {
            if (canceled) {
                return;
            }

            player.onManifestError();
        }

        @Override
        public void onSingleManifest(HlsPlaylist manifest) {
            if (canceled) {
                return;
            }

            // Build the video renderer.
            Handler mainHandler = player.mHandler;
            // One load control is shared by the video and audio sample sources, so both draw on
            // one 64 KiB-unit allocator and one buffering policy.
            DefaultLoadControl loadControl = new DefaultLoadControl(new DefaultAllocator(BUFFER_SEGMENT_SIZE));
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            // A single timestamp adjuster provider is shared so that video and audio segment
            // timestamps are aligned to the same timeline.
            PtsTimestampAdjusterProvider timestampAdjusterProvider = new PtsTimestampAdjusterProvider();

            // Check if we have subtitles and audios
            boolean haveSubtitles = false;
            boolean haveAudios = false;
            if (manifest instanceof  HlsMasterPlaylist) {
                HlsMasterPlaylist masterPlaylist = (HlsMasterPlaylist) manifest;
                haveSubtitles = !masterPlaylist.subtitles.isEmpty();
                // Only a master playlist can list separate audio renditions; a media playlist
                // leaves haveAudios false.
                haveAudios = !masterPlaylist.audios.isEmpty();
            }

            // For video.
            DefaultUriDataSource defaultUriDataSource = new DefaultUriDataSource(context, bandwidthMeter, userAgent);
            // The master chunk source picks among variants with the default selector, adapting to
            // throughput measured by the shared bandwidth meter.
            HlsChunkSource videoChunkSource = new HlsChunkSource(true /* isMaster */, defaultUriDataSource, manifest,
                    DefaultHlsTrackSelector.newDefaultInstance(context), bandwidthMeter, timestampAdjusterProvider);
            HlsSampleSource videoSampleSource = new HlsSampleSource(videoChunkSource, loadControl,
                    MAIN_BUFFER_SEGMENTS * BUFFER_SEGMENT_SIZE, mainHandler, null, 0);
            // A 5000 ms allowed joining time, with dropped-frame events reported every 50 dropped
            // frames.
            player.mVideoRenderer = new MediaCodecVideoTrackRenderer(context, videoSampleSource, MediaCodecSelector.DEFAULT,
                    MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT,
                    5000, mainHandler, player,
                    50);

            if (haveAudios) {
                // For audio.
                DefaultUriDataSource defaultUriDataSource1 = new DefaultUriDataSource(context, bandwidthMeter, userAgent);
                HlsChunkSource audioChunkSource = new HlsChunkSource(false /* isMaster */, defaultUriDataSource1, manifest,
                        DefaultHlsTrackSelector.newAudioInstance(), bandwidthMeter, timestampAdjusterProvider);
                HlsSampleSource audioSampleSource = new HlsSampleSource(audioChunkSource, loadControl,
                        AUDIO_BUFFER_SEGMENTS * BUFFER_SEGMENT_SIZE, mainHandler, null, 0);

                // Given both sources, the audio renderer can take audio from the separate
                // rendition or from the audio muxed into the video segments.
                player.mAudioRenderer = new MediaCodecAudioTrackRenderer(new SampleSource[]{videoSampleSource, audioSampleSource},
                        MediaCodecSelector.DEFAULT, null, true,
                        player.mHandler, null,
                        AudioCapabilities.getCapabilities(context), AudioManager.STREAM_MUSIC);
            } else {
                // With no separate renditions, audio can come only from the audio muxed into the
                // video segments.
                player.mAudioRenderer = new MediaCodecAudioTrackRenderer(videoSampleSource,
                        MediaCodecSelector.DEFAULT, null, true,
                        player.mHandler, null,
                        AudioCapabilities.getCapabilities(context), AudioManager.STREAM_MUSIC);
            }

            player.mPlayer.prepare(new TrackRenderer[] { player.mVideoRenderer, player.mAudioRenderer });

            // Same late surface hand-off as the extractor path, for a setTexture that ran before
            // this callback.
            if(player.mSurface != null) {
                player.mPlayer.sendMessage(player.mVideoRenderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, player.mSurface);
            }
            
        }


    }
    /**
     * The 64 KiB allocation unit; the main and audio buffer budgets are multiples of it.
     */
    private static final int BUFFER_SEGMENT_SIZE = 64 * 1024;
    private static final int BUFFER_SEGMENTS = 256;
    private static final int MAIN_BUFFER_SEGMENTS = 254;
    private static final int AUDIO_BUFFER_SEGMENTS = 54;
    private static final int TEXT_BUFFER_SEGMENTS = 2;

}
