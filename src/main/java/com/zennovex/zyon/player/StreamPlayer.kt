/*
 * Plays a stream URL through one lazily built ExoPlayer and reports its progress through optional
 * callbacks. play() records the URI and clears the retry flag, then prepareSource builds an
 * OkHttp-backed media source and starts playback, while the shared listener turns state, video
 * size and error events into callback calls. On any error except an unsupported format,
 * onPlaybackError retries once with an HTTP client whose sockets and DNS go through a non-VPN
 * internet network picked from ConnectivityManager, then stops and reports. Seek, track and view
 * helpers act on the same player and view and do nothing until they exist.
 */
package com.zennovex.zyon.player

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import okhttp3.Dns
import okhttp3.OkHttpClient
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit

class StreamPlayer(private val context: Context) {

    /**
     * Built by ensurePlayer on the first attachView or play and cleared by release, so every
     * public method has to tolerate null.
     */
    private var player: ExoPlayer? = null
    private var playerView: PlayerView? = null
    /**
     * Kept so onPlaybackError can reload the same stream on its retry.
     */
    private var currentUri: Uri? = null
    private var title: String? = null

    /**
     * Set once the bound retry is used and cleared only by play(), so each play call gets at most
     * one retry.
     */
    private var retried = false
    /**
     * True while the current source uses the bound client; canUseNetwork refuses another retry in
     * that state.
     */
    private var networkBound = false

    /**
     * Last size reported by the listener; it stays 0 until the first report, which makes
     * getResolutionLabel return "N/A".
     */
    private var videoWidth = 0
    private var videoHeight = 0
    /**
     * Makes onReady fire once per prepared source, so later rebuffering that returns to
     * STATE_READY doesn't fire it again; prepareSource resets it, so a retried source can fire it
     * once more.
     */
    private var readyNotified = false

    // callbacks
    private var onReady: (() -> Unit)? = null
    private var onEnded: (() -> Unit)? = null
    private var onError: ((String) -> Unit)? = null
    private var onBufferingChanged: ((Boolean) -> Unit)? = null
    private var onVideoSizeChanged: ((Int, Int) -> Unit)? = null

    private val mainHandler = Handler(Looper.getMainLooper())

    // ================= CALLBACKS =================
    fun setOnReady(callback: (() -> Unit)?) { onReady = callback }
    fun setOnEnded(callback: (() -> Unit)?) { onEnded = callback }
    fun setOnError(callback: ((String) -> Unit)?) { onError = callback }
    fun setOnBufferingChanged(callback: ((Boolean) -> Unit)?) { onBufferingChanged = callback }
    fun setOnVideoSizeChanged(callback: ((Int, Int) -> Unit)?) { onVideoSizeChanged = callback }

    // ================= FONTE / RETRY =================
    private fun prepareSource(uri: Uri, useNetworkBinding: Boolean) {
        ensurePlayer()
        // Set before preparing, because an error raised by this source reads it through
        // canUseNetwork.
        networkBound = useNetworkBinding
        readyNotified = false

        // A new HTTP client and factory are built for each source, so the retry can switch to the
        // bound client.
        val dsFactory = createDataSourceFactory(useNetworkBinding)
        val mediaItem = MediaItem.fromUri(uri)

        val source = DefaultMediaSourceFactory(dsFactory)
            .createMediaSource(mediaItem)

        // Replaces any previous source on the reused player. A new URL starts at its default
        // position; the bound retry goes on from the position the failed attempt reached.
        player?.setMediaSource(source, !useNetworkBinding)
        player?.prepare()
        player?.playWhenReady = true
    }

    /**
     * False when the source is already bound or when no suitable network exists, which leaves the
     * error to be reported.
     */
    private fun canUseNetwork(): Boolean {
        if (networkBound) return false
        return findInternetNetwork(context) != null
    }

    private fun onPlaybackError(message: String, error: PlaybackException) {
        val uri = currentUri
        val formatNotSupported = "Formato de video nao suportado pelo aparelho"

        // Matched against the exact text the listener builds for decoder errors; these skip the
        // retry because the failure is in decoding, not in the connection.
        if (message == formatNotSupported) {
            player?.stop()
            onError?.invoke(message)
            return
        }

        // Retry once over a directly bound network
        if (!retried && uri != null && canUseNetwork()) {
            // Set before re-preparing, so if the retry fails too, this branch is skipped and the
            // error is reported. Example: first error → retried = true, bound source; second error
            // → stop and onError.
            retried = true
            prepareSource(uri, true)
            return
        }

        // stop() leaves the player idle but keeps its source, which is why resume() can prepare it
        // again.
        player?.stop()
        onError?.invoke(message)
    }

    // ================= CONTROLES =================
    fun play(streamUrl: String, title: String? = null) {
        // Uri.parse does not validate the string, so a malformed URL shows up later as a playback
        // error.
        val uri = Uri.parse(streamUrl)
        currentUri = uri
        this.title = title
        retried = false
        prepareSource(uri, false)
    }

    fun pause() {
        player?.pause()
    }

    fun resume() {
        // After stop() the player is idle and keeps its source; prepare() loads it again.
        if (player?.playbackState == Player.STATE_IDLE) player?.prepare()
        player?.playWhenReady = true
    }

    fun stop() {
        player?.stop()
    }

    /**
     * The view is detached first so it never holds a released player. playerView itself is kept,
     * and the next play or attachView builds a fresh player.
     */
    fun release() {
        playerView?.player = null
        player?.removeListener(playerListener)
        player?.release()
        player = null
    }

    fun seekTo(position: Long) {
        player?.seekTo(position)
    }

    fun seekForward(seconds: Int) {
        // Example: position 50 000 ms and seconds 10 give 60 000; with duration 55 000 the seek is
        // clamped to 55 000. An unknown duration is negative, so no clamp is applied.
        val newPos = (player?.currentPosition ?: 0L) + seconds * 1000L
        val duration = player?.duration ?: -1L
        if (duration > 0) {
            player?.seekTo(newPos.coerceAtMost(duration))
        } else {
            player?.seekTo(newPos)
        }
    }

    fun seekBack(seconds: Int) {
        // Example: position 3 000 ms and seconds 10 give −7 000, which is raised to 0.
        val pos = (player?.currentPosition ?: 0L) - seconds * 1000L
        player?.seekTo(pos.coerceAtLeast(0L))
    }

    // ================= AUDIO/LEGENDAS =================
    fun selectAudioTrack(group: Tracks.Group) {
        val p = player ?: return
        // Selects only the first track of the given group; clearing the earlier audio overrides
        // first leaves this one override in force.
        val override = TrackSelectionOverride(group.mediaTrackGroup, listOf(0))
        p.trackSelectionParameters = p.trackSelectionParameters
            .buildUpon()
            .clearOverridesOfType(C.TRACK_TYPE_AUDIO)
            .addOverride(override)
            .build()
    }

    fun selectTextTrack(group: Tracks.Group) {
        val p = player ?: return
        val override = TrackSelectionOverride(group.mediaTrackGroup, listOf(0))
        p.trackSelectionParameters = p.trackSelectionParameters
            .buildUpon()
            .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false)
            .clearOverridesOfType(C.TRACK_TYPE_TEXT)
            .addOverride(override)
            .build()
    }

    fun disableSubtitles() {
        val p = player ?: return
        p.trackSelectionParameters = p.trackSelectionParameters
            .buildUpon()
            .clearOverridesOfType(C.TRACK_TYPE_TEXT)
            .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true)
            .build()
    }

    // ================= PLAYER VIEW =================
    fun attachView(view: PlayerView) {
        playerView = view
        // Builds the player if needed, so the view can be bound before play() is called.
        ensurePlayer()
        view.player = player
    }

    fun onAttach() {
    }

    // In fullscreen the screen's own overlay takes touches and keys, so the view's controller stays off.
    fun enterFullscreenMode() {
        playerView?.useController = false
    }

    fun exitFullscreenMode() {
        playerView?.useController = true
    }

    fun onDetach() {
    }

    fun setResizeMode(mode: Int) {
        val view = playerView ?: return
        // 1 = fixed width, 2 = fixed height, 3 = fill; any other value, 0 included, falls back to
        // fit.
        view.resizeMode = when (mode) {
            1 -> AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
            2 -> AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT
            3 -> AspectRatioFrameLayout.RESIZE_MODE_FILL
            else -> AspectRatioFrameLayout.RESIZE_MODE_FIT
        }
    }

    // ================= ESTADO =================
    fun isPlaying(): Boolean = player?.isPlaying == true
    fun getCurrentPosition(): Long = player?.currentPosition ?: 0L
    /**
     * When the duration is unknown, ExoPlayer reports C.TIME_UNSET here rather than 0.
     */
    fun getDuration(): Long = player?.duration ?: 0L
    fun getPlayer(): ExoPlayer? = player

    fun getResolutionLabel(): String {
        // Example: a 1920 by 1080 stream gives "1920x1080".
        return if (videoWidth > 0 && videoHeight > 0) {
            "${videoWidth}x${videoHeight}"
        } else "N/A"
    }

    // ================= LISTENER =================
    private val playerListener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            when (playbackState) {
                // Idle is also reached after stop() and after errors, so the buffering indicator
                // is cleared here.
                Player.STATE_IDLE -> onBufferingChanged?.invoke(false)
                Player.STATE_BUFFERING -> onBufferingChanged?.invoke(true)
                Player.STATE_READY -> {
                    onBufferingChanged?.invoke(false)
                    if (!readyNotified) {
                        readyNotified = true
                        onReady?.invoke()
                    }
                }
                Player.STATE_ENDED -> {
                    onBufferingChanged?.invoke(false)
                    // The end of playback is reported on every transition to STATE_ENDED, unlike
                    // onReady.
                    onEnded?.invoke()
                }
            }
        }

        override fun onVideoSizeChanged(videoSize: VideoSize) {
            videoWidth = videoSize.width
            videoHeight = videoSize.height
            onVideoSizeChanged?.invoke(videoWidth, videoHeight)
        }

        override fun onRenderedFirstFrame() {
            // Video render started
        }

        override fun onPlayerError(error: PlaybackException) {
            // Decoder and format errors carry the "not supported" message the players show a panel for.
            val unsupported = error.errorCode in setOf(PlaybackException.ERROR_CODE_DECODER_INIT_FAILED, PlaybackException.ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES, PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED)
            // Any other error carries the ExoPlayer code name, e.g. "Erro na reproducao:
            // ERROR_CODE_IO_NETWORK_CONNECTION_FAILED", and so goes through the retry path.
            onPlaybackError(if (unsupported) "Formato de video nao suportado pelo aparelho" else "Erro na reproducao: ${error.errorCodeName}", error)
        }
    }

    // ================= PLAYER FACTORY =================
    private fun ensurePlayer() {
        // Makes repeated calls harmless; the single listener is added only when a new player is
        // built.
        if (player != null) return

        val trackSelector = DefaultTrackSelector(context)

        val p = ExoPlayer.Builder(context)
            .setTrackSelector(trackSelector)
            .build()

        player = p
        p.addListener(playerListener)
    }

    private fun createDataSourceFactory(useNetworkBinding: Boolean): DefaultDataSource.Factory {
        val httpClient = if (useNetworkBinding) createNetworkHttpClient() else createDefaultHttpClient()
        // Wrapping the OkHttp factory in DefaultDataSource keeps non-HTTP URIs such as files or
        // content URIs working, while HTTP requests carry this user agent.
        val httpFactory = OkHttpDataSource.Factory(httpClient).setUserAgent("ZyonPlayer")
        return DefaultDataSource.Factory(context, httpFactory)
    }

    private fun createDefaultHttpClient(): OkHttpClient {
        // The bound client uses the same timeouts, so a retry differs only in which network it
        // uses.
        return OkHttpClient.Builder()
            .connectTimeout(12, TimeUnit.SECONDS)
            .readTimeout(35, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .build()
    }

    private fun createNetworkHttpClient(): OkHttpClient {
        // If no network qualifies, the client is the default one even though networkBound is true,
        // so no further retry follows.
        val network = findInternetNetwork(context) ?: return createDefaultHttpClient()
        return OkHttpClient.Builder()
            .socketFactory(network.socketFactory)
            .dns(NetworkDnsResolver(network))
            .connectTimeout(12, TimeUnit.SECONDS)
            .readTimeout(35, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .build()
    }

    // Prefers a validated non-VPN internet network, else the first non-VPN internet one
    private fun findInternetNetwork(context: Context): Network? {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return null

        var fallbackNetwork: Network? = null
        // A validated network returns at once; otherwise the first unvalidated internet network in
        // allNetworks order is kept as the fallback.
        cm.allNetworks.forEach { network ->
            val caps = cm.getNetworkCapabilities(network) ?: return@forEach
            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) return@forEach
            if (!caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) return@forEach
            if (caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) return network
            if (fallbackNetwork == null) fallbackNetwork = network
        }
        return fallbackNetwork
    }

    /**
     * Resolves names on the same network the sockets are bound to, so DNS and the connection take
     * the same path.
     */
    class NetworkDnsResolver(
        private val network: Network
    ) : Dns {
        @Throws(UnknownHostException::class)
        override fun lookup(hostname: String): List<InetAddress> {
            return try {
                network.getAllByName(hostname).toList()
            } catch (e: UnknownHostException) {
                // Passed through unchanged, since OkHttp expects this type from Dns.lookup.
                throw e
            } catch (e: Exception) {
                // Any other failure is wrapped as UnknownHostException with the original error as
                // its cause, so callers see a single failure type.
                throw UnknownHostException("Falha ao resolver $hostname via rede direta").apply {
                    initCause(e)
                }
            }
        }
    }
}
