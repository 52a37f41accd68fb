/*
 * Plays one VOD title full-screen through a StreamPlayer attached to a Media3 PlayerView, with
 * custom on-screen controls driven by touch, D-pad and media keys. onCreate reads the title from a
 * JSON intent extra, then binds views, reads the saved username, wires player callbacks and
 * listeners, and starts playback. Each time the player reports ready, a 1 s loop starts; it moves
 * the seek bar, updates the time labels and stores progress through VodProgressManager, and a
 * one-time lookup seeks to an explicit or saved start position. An 8 s timer hides the controls,
 * and focus, keys or touches on them restart it. Pausing, back navigation and destruction save the
 * current position.
 */
package com.zennovex.zyon

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import com.zennovex.zyon.database.DatabaseHelper
import com.zennovex.zyon.fragments.VideoPlayerFragment
import com.zennovex.zyon.models.VodStream
import com.zennovex.zyon.navigation.DeltaStreamMux
import com.zennovex.zyon.navigation.OrbitTokenGate
import com.zennovex.zyon.navigation.SignalTelemetryGuard
import com.zennovex.zyon.player.StreamPlayer
import com.zennovex.zyon.utils.CacheKeys
import com.zennovex.zyon.utils.CacheManager
import com.zennovex.zyon.utils.FullscreenHelper
import com.zennovex.zyon.utils.NativePlaybackUtils
import com.zennovex.zyon.utils.VodProgressManager
import androidx.media3.common.C
import androidx.media3.common.Tracks
import com.google.gson.Gson
import android.content.DialogInterface

/**
 * Reprodutor de vídeo nativo baseado em Media3 PlayerView, controlado via [StreamPlayer].
 * Mantém a lógica de persistência de progresso, navegação por teclado,
 * controles personalizados e integração com FullscreenHelper.
 */
open class VideoPlayerActivity : AppCompatActivity() {

    /**
     * The fragment tag links showNoSupportFragment to hideNoSupportFragment, which finds the
     * fragment by this tag to remove it.
     */
    companion object {
        private const val TAG = "VideoPlayerActivity"
        private const val NO_SUPPORT_FRAGMENT_TAG = "no_support_vod_fragment"
        const val VOD_STREAM_EXTRA = "vod_stream"

        // The subtitle dialog's Cancel button (VideoPlayerDialogClickListener).
        @JvmStatic
        fun dismissSubtitleDialog(dialog: DialogInterface, which: Int) = dialog.dismiss()
    }

    // ── Views ──────────────────────────────────────────────────────────────────
    private lateinit var playerView: PlayerView
    private lateinit var controlsLayout: ConstraintLayout
    private lateinit var btnPlayPause: ImageButton
    private lateinit var btnRewind: ImageButton
    private lateinit var btnFastForward: ImageButton
    private lateinit var btnAudioTrack: ImageButton
    private lateinit var btnSubtitles: ImageButton
    private lateinit var btnAspectRatio: ImageButton
    private lateinit var btnBack: ImageButton
    private lateinit var seekBar: SeekBar
    private lateinit var txtCurrentTime: TextView
    private lateinit var txtTotalTime: TextView
    private lateinit var txtTitle: TextView
    private lateinit var noSupportContainer: FrameLayout

    // ── Player manager ─────────────────────────────────────────────────────────
    protected lateinit var playerManager: StreamPlayer

    // ── State ──────────────────────────────────────────────────────────────────
    protected var vodStream: VodStream? = null
    /**
     * Starts true, matching controls that are visible until the first hide. showControls and
     * hideControls are its only writers, and the click, key and focus handlers branch on it.
     */
    private var controlsVisible = true
    /**
     * Set by a user pause, a seek bar drag or onPause. While it is true, the progress loop skips
     * updateSeekBar, so a dragged thumb is not overwritten and no progress is stored.
     */
    private var userPaused = false
    /**
     * Set by restoreResumePosition so that its seek happens at most once, even if the ready
     * callback fires again.
     */
    private var resumeHandled = false
    /**
     * Index of the last applied entry in aspectRatioModes and aspectRatioLabels.
     */
    private var aspectRatioIndex = 0

    private lateinit var databaseHelper: DatabaseHelper
    protected lateinit var vodProgressManager: VodProgressManager
    /**
     * Username of the last selected login. When it is null, progress is neither read nor saved.
     */
    protected var username: String? = null

    // ── Handlers ───────────────────────────────────────────────────────────────
    private val mainHandler = Handler(Looper.getMainLooper())
    private val hideControlsRunnable = Runnable { hideControls() }
    /**
     * Delay before the controls hide. resetControlsTimer removes any pending hide before posting,
     * so at most one hide is queued.
     */
    private val CONTROLS_HIDE_DELAY_MS = 8000L

    private val progressHandler = Handler(Looper.getMainLooper())
    /**
     * Reposts itself every 1000 ms whether or not playback is paused. Only stopProgressUpdates, or
     * the remove inside startProgressUpdates, takes it off the queue.
     */
    private val progressRunnable = object : Runnable {
        override fun run() {
            if (!userPaused) {
                updateSeekBar()
            }
            progressHandler.postDelayed(this, 1000)
        }
    }

    // ── Aspect ratio modes (Media3 AspectRatioFrameLayout resize modes) ────────
    private val aspectRatioModes = arrayOf(
        AspectRatioFrameLayout.RESIZE_MODE_FILL, // esticar (fill)
        AspectRatioFrameLayout.RESIZE_MODE_FIT, // original (fit)
        AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH, // largura fixa
        AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT  // altura fixa
    )
    /**
     * Parallel to aspectRatioModes: the label at an index names the mode at the same index in the
     * toast.
     */
    private val aspectRatioLabels = arrayOf(
        "Esticar", "Original", "16:9", "4:3"
    )

    /**
     * Without a parsed stream the activity finishes before any view or the player is set up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SignalTelemetryGuard.verify(this)
        setContentView(R.layout.video_player_layout)

        vodProgressManager = VodProgressManager.getInstance(this)

        // Applies full-screen and keep-screen-on flags to the window after the content view is
        // set.
        keepScreenOn()

        // Parse VodStream from Intent
        val streamJson = intent.getStringExtra("vod_stream_json")
        // If the extra is missing, or Gson yields null (for example for the JSON text "null"),
        // vodStream stays null and the check below finishes the activity.
        if (streamJson != null) {
            vodStream = Gson().fromJson(streamJson, VodStream::class.java)
        }

        if (vodStream == null) {
            finish()
            return
        }

        // The order matters. Views are bound before initPlayer and bindListeners capture them.
        // initDatabase sets username before the ready callback's restoreResumePosition reads it.
        // loadVideo comes last and starts playback.
        bindViews()
        initDatabase()
        initPlayer()
        bindListeners()
        loadVideo()
    }

    // ── View binding ───────────────────────────────────────────────────────────

    private fun bindViews() {
        playerView = findViewById(R.id.player_view)
        controlsLayout = findViewById(R.id.controlsLayout)
        noSupportContainer = findViewById(R.id.no_support_container)

        btnPlayPause = findViewById(R.id.btnPlayPause)
        btnRewind = findViewById(R.id.btnRewind)
        btnFastForward = findViewById(R.id.btnFastForward)
        btnAudioTrack = findViewById(R.id.btnAudioTrack)
        btnSubtitles = findViewById(R.id.btnSubtitles)
        btnAspectRatio = findViewById(R.id.btnAspectRatio)
        btnBack = findViewById(R.id.btnBack)

        seekBar = findViewById(R.id.seekBar)
        txtCurrentTime = findViewById(R.id.txtCurrentTime)
        txtTotalTime = findViewById(R.id.txtTotalTime)
        txtTitle = findViewById(R.id.txtTitle)

        txtTitle.text = vodStream?.title ?: "Filme"
    }

    // ── Database ───────────────────────────────────────────────────────────────

    private fun initDatabase() {
        databaseHelper = DatabaseHelper.getInstance(this)
        username = loadSavedUsername()
    }

    /**
     * Any database exception is swallowed and treated as no user, which turns off progress lookup
     * and saving.
     */
    private fun loadSavedUsername(): String? {
        return try {
            databaseHelper.getLastSelectedAuth()?.username
        } catch (e: Exception) {
            null
        }
    }

    // ── Player initialisation ──────────────────────────────────────────────────

    private fun initPlayer() {
        playerManager = StreamPlayer(this)
        playerManager.attachView(playerView)

        // Runs each time the player reports ready. It restarts the progress loop, refreshes the
        // total time and the icon, moves focus to play/pause unless the seek bar has it, applies
        // the one-time resume seek and starts the hide timer.
        playerManager.setOnReady {
            startProgressUpdates()
            updateTotalTime()
            btnPlayPause.setImageResource(R.drawable.ic_pause_btn)
            if (!seekBar.hasFocus()) {
                // Posting defers the focus request to a later turn of the main loop instead of
                // doing it inside the callback.
                btnPlayPause.post { btnPlayPause.requestFocus() }
            }
            restoreResumePosition()
            resetControlsTimer()
        }

        playerManager.setOnError { error ->
            if (error.contains("nao suport", ignoreCase = true)) {
                showNoSupportFragment()
            } else {
                Toast.makeText(this, "Erro na reprodução: $error", Toast.LENGTH_SHORT).show()
            }
        }

        // Buffering and video-size changes are received but ignored.
        playerManager.setOnBufferingChanged { _ -> }

        playerManager.setOnVideoSizeChanged { _, _ -> }
    }

    // ── Listeners ──────────────────────────────────────────────────────────────

    private fun bindListeners() {
        btnPlayPause.setOnClickListener { togglePlayPause() }
        btnRewind.setOnClickListener { seekBackward(); resetControlsTimer() }
        btnFastForward.setOnClickListener { seekForward(); resetControlsTimer() }
        btnAudioTrack.setOnClickListener { showAudioTrackDialog() }
        btnSubtitles.setOnClickListener { showSubtitleDialog() }
        btnAspectRatio.setOnClickListener { cycleAspectRatio(); resetControlsTimer() }
        btnBack.setOnClickListener { finish() }

        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Only drags by the user seek. Programmatic sets from updateSeekBar arrive with
            // fromUser false and are ignored, so the loop never seeks by itself.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    val duration = playerManager.getDuration()
                    if (duration > 0) {
                        // Progress is treated as a percentage of the duration. For example,
                        // progress 25 on a 7,200,000 ms title seeks to 1,800,000 ms. Nothing
                        // happens while the duration is still 0 or unknown.
                        val pos = duration * progress / 100
                        playerManager.seekTo(pos)
                        updateCurrentTime()
                    }
                }
            }
            // Starting a drag freezes the progress loop's thumb updates and cancels the hide
            // timer, so the controls stay up. onStopTrackingTouch undoes both.
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                userPaused = true
                cancelHideControls()
            }
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                userPaused = false
                resetControlsTimer()
            }
        })

        // Click on video area shows/hides controls
        playerView.setOnClickListener {
            // Tapping the video area toggles the controls.
            if (controlsVisible) hideControls() else showControls()
        }

        // Focus listeners for D-pad navigation
        val buttons = listOf(
            btnPlayPause, btnRewind, btnFastForward, btnAudioTrack,
            btnSubtitles, btnAspectRatio, btnBack
        )
        // When any control gains focus, for example by D-pad movement, hidden controls are
        // revealed and the 8 s hide timer restarts.
        buttons.forEach { btn ->
            btn.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus && !controlsVisible) showControls()
                if (hasFocus) resetControlsTimer()
            }
        }
        seekBar.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus && !controlsVisible) showControls()
            if (hasFocus) resetControlsTimer()
        }
    }

    // ── Playback actions ───────────────────────────────────────────────────────

    protected open fun loadVideo() {
        // Any unsupported-content fragment is removed first, so a reload shows the controls again.
        val stream = vodStream ?: return
        try {
            hideNoSupportFragment()
            // buildStreamUrl returns "" on any failure, and that value is still passed to play. A
            // failure inside play only shows a toast, and the resume and last-watched steps still
            // run.
            val streamUrl = buildStreamUrl(stream)
            runCatching {
                playerManager.play(streamUrl, stream.title ?: "Unknown")
            }.onFailure {
                Toast.makeText(this, "Erro ao iniciar o vídeo.", Toast.LENGTH_SHORT).show()
            }

            // Resume from a specific position if passed in the intent
            val resumeMs = intent.getLongExtra("start_position", 0L)
            if (resumeMs > 0) {
                playerView.postDelayed({ playerManager.seekTo(resumeMs) }, 1000)
            }

            // Save last watched movie info
            saveLastWatched(stream)

        } catch (e: Exception) {
            Toast.makeText(this, "Erro ao carregar o vídeo", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    /**
     * Builds the URL from the last selected login. A missing login, or an empty server, user or
     * password, throws. That exception, and any from the gate or the builder, is caught and turned
     * into "". The container extension defaults to "mp4".
     */
    protected open fun buildStreamUrl(stream: VodStream): String {
        return try {
            val auth = DatabaseHelper.getInstance(this).getLastSelectedAuth()
                ?: throw IllegalStateException("Credenciais de acesso não encontradas. Faça login novamente.")
            val serverUrl = auth.serverUrl
            val user = auth.username
            val password = auth.password
            if (serverUrl.isEmpty() || user.isEmpty() || password.isEmpty()) {
                throw IllegalStateException("Credenciais de acesso não encontradas. Faça login novamente.")
            }
            // Runs only after the credential checks pass.
            OrbitTokenGate.enforce(this, OrbitTokenGate.Operation.VOD_PLAY)
            DeltaStreamMux.buildVodStreamUrl(
                this,
                serverUrl,
                user,
                password,
                stream.streamId.toString(),
                stream.containerExtension ?: "mp4"
            )
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Branches on the player's actual state, not on userPaused. Resuming also restarts the
     * progress loop, and every path restarts the hide timer.
     */
    private fun togglePlayPause() {
        if (playerManager.isPlaying()) {
            playerManager.pause()
            btnPlayPause.setImageResource(R.drawable.ic_play_arrow)
            userPaused = true
        } else {
            playerManager.resume()
            btnPlayPause.setImageResource(R.drawable.ic_pause_btn)
            userPaused = false
            startProgressUpdates()
        }
        resetControlsTimer()
    }

    private fun updatePlayPauseButton() {
        val playing = playerManager.isPlaying()
        btnPlayPause.setImageResource(if (playing) R.drawable.ic_pause_btn else R.drawable.ic_play_arrow)
    }

    private fun seekBackward() {
        playerManager.seekBack(10)
        showToast("Retrocedeu 10s")
    }

    private fun seekForward() {
        playerManager.seekForward(10)
        showToast("Avançou 10s")
    }

    private fun cycleAspectRatio() {
        // aspectRatioModes and aspectRatioLabels are parallel arrays indexed together. Index 0 is
        // RESIZE_MODE_FILL, "Esticar". No mode is applied until the first press.
        aspectRatioIndex = NativePlaybackUtils.nextAspectRatioIndex(aspectRatioIndex, aspectRatioModes.size)
        playerView.setResizeMode(aspectRatioModes[aspectRatioIndex])
        showToast("Aspecto: ${aspectRatioLabels[aspectRatioIndex]}")
    }

    // ── Audio track dialog ─────────────────────────────────────────────────────

    private fun showAudioTrackDialog() {
        // getPlayer can return null. In that case both track dialogs show a toast and open
        // nothing.
        val player = playerManager.getPlayer() ?: run {
            showToast("Player não inicializado")
            return
        }
        val tracks = player.currentTracks
        val audioNames = mutableListOf<String>()
        val audioGroups = mutableListOf<Tracks.Group>()
        var currentIndex = -1

        // Each track of every supported audio group gets a row. audioGroups receives the group
        // once per track so its indices line up with audioNames, and picking any row selects that
        // row's whole group.
        val iterator = tracks.groups.iterator()
        while (iterator.hasNext()) {
            val group = iterator.next()
            if (group.type != C.TRACK_TYPE_AUDIO) continue
            // Groups that the device reports as unsupported are left out.
            if (!group.isSupported(false)) continue
            for (i in 0 until group.length) {
                val format = group.getTrackFormat(i)
                val lang = format.language
                audioNames.add(
                    if (lang != null && lang != "und") "Áudio: $lang (${format.sampleRate}Hz)"
                    else "Áudio ${audioNames.size + 1} (${format.sampleRate}Hz)"
                )
                audioGroups.add(group)
                // Every track of a selected group overwrites currentIndex, so in a multi-track
                // selected group the last row is checked. A value of -1 leaves no row checked.
                if (group.isSelected) currentIndex = audioNames.size - 1
            }
        }

        if (audioNames.isEmpty()) {
            showToast("Nenhuma faixa de áudio disponível")
            return
        }

        // which indexes audioNames, so audioGroups[which] is the group of the chosen row.
        AlertDialog.Builder(this)
            .setTitle("Selecionar Faixa de Áudio")
            .setSingleChoiceItems(audioNames.toTypedArray(), currentIndex) { dialog, which ->
                playerManager.selectAudioTrack(audioGroups[which])
                showToast("Faixa de áudio alterada")
                dialog.dismiss()
            }
            .setNegativeButton("Cancelar") { dialog, _ -> dialog.dismiss() }
            .show()
    }

    // ── Subtitle dialog ────────────────────────────────────────────────────────

    private fun showSubtitleDialog() {
        val player = playerManager.getPlayer() ?: run {
            showToast("Player não inicializado")
            return
        }
        val tracks = player.currentTracks
        val subtitleNames = mutableListOf<String>()
        val subtitleGroups = mutableListOf<Tracks.Group>()
        var currentIndex = -1

        // "Disable subtitles" option first
        subtitleNames.add("Desabilitar Legendas")

        val iterator = tracks.groups.iterator()
        while (iterator.hasNext()) {
            val group = iterator.next()
            if (group.type != C.TRACK_TYPE_TEXT) continue
            if (!group.isSupported(false)) continue
            for (i in 0 until group.length) {
                val format = group.getTrackFormat(i)
                val lang = format.language
                subtitleNames.add(
                    if (lang != null && lang != "und") "Legenda: ${format.language}"
                    else "Legenda ${subtitleNames.size}"
                )
                subtitleGroups.add(group)
                // Stays -1 when no text group is selected, so the dialog opens with nothing
                // checked, not even the disable row.
                if (group.isSelected) currentIndex = subtitleNames.size - 1
            }
        }

        // Unlike the audio dialog, this one opens even with no text tracks, offering only the
        // disable row.
        AlertDialog.Builder(this)
            .setTitle("Selecionar Legendas")
            .setSingleChoiceItems(subtitleNames.toTypedArray(), currentIndex) { dialog, which ->
                if (which == 0) {
                    playerManager.disableSubtitles()
                    showToast("Legendas desabilitadas")
                } else {
                    playerManager.selectTextTrack(subtitleGroups[which - 1])
                    showToast("Faixa de legenda alterada")
                }
                dialog.dismiss()
            }
            .setNegativeButton("Cancelar", VideoPlayerDialogClickListener())
            .show()
    }

    // ── Unsupported content fragment ───────────────────────────────────────────

    private fun showNoSupportFragment() {
        // Shows the container, replaces whatever fragment it holds under the tag, and hides the
        // controls. The commit is scheduled rather than run immediately.
        noSupportContainer.visibility = View.VISIBLE
        val fragment = VideoPlayerFragment.newInstance()
        supportFragmentManager.beginTransaction()
            .replace(R.id.no_support_container, fragment, NO_SUPPORT_FRAGMENT_TAG)
            .commit()
        controlsLayout.visibility = View.GONE
    }

    /**
     * Called on every loadVideo. It removes the tagged fragment if present, hides the container
     * and always makes the controls visible, without touching controlsVisible.
     */
    fun hideNoSupportFragment() {
        val existing = supportFragmentManager.findFragmentByTag(NO_SUPPORT_FRAGMENT_TAG)
        if (existing != null) {
            supportFragmentManager.beginTransaction().remove(existing).commit()
        }
        noSupportContainer.visibility = View.GONE
        controlsLayout.visibility = View.VISIBLE
    }

    // ── Controls visibility ────────────────────────────────────────────────────

    private fun showControls() {
        // Focus moves to play/pause unless the seek bar has it, so D-pad input lands on the
        // controls. Showing also restarts the hide timer.
        controlsLayout.visibility = View.VISIBLE
        controlsVisible = true
        if (!seekBar.hasFocus()) btnPlayPause.requestFocus()
        resetControlsTimer()
    }

    /**
     * Cancels the pending hide so it cannot fire on controls that are already hidden.
     */
    private fun hideControls() {
        controlsLayout.visibility = View.GONE
        controlsVisible = false
        cancelHideControls()
    }

    private fun resetControlsTimer() {
        cancelHideControls()
        mainHandler.postDelayed(hideControlsRunnable, CONTROLS_HIDE_DELAY_MS)
    }

    private fun cancelHideControls() {
        mainHandler.removeCallbacks(hideControlsRunnable)
    }

    // ── Progress / seek bar ────────────────────────────────────────────────────

    private fun startProgressUpdates() {
        // Removing first keeps a single progressRunnable queued, even when both the ready callback
        // and a resume start the loop.
        progressHandler.removeCallbacks(progressRunnable)
        progressHandler.post(progressRunnable)
    }

    private fun stopProgressUpdates() {
        progressHandler.removeCallbacks(progressRunnable)
    }

    /**
     * The percentage truncates. For example, 90,500 ms of 3,600,000 ms gives 9,050,000 / 3,600,000
     * = 2. Nothing updates while the duration is not positive.
     */
    private fun updateSeekBar() {
        val pos = playerManager.getCurrentPosition()
        val dur = playerManager.getDuration()
        if (dur > 0) {
            val progress = (100 * pos / dur).toInt()
            seekBar.progress = progress
            updateCurrentTime()
            // The total time is filled in again while it still reads "00:00" or is empty, covering
            // a duration that was unknown at ready.
            if (txtTotalTime.text == "00:00" || txtTotalTime.text.isEmpty()) {
                updateTotalTime()
            }
            // Saves when the position lies in the first 1000 ms after each 5000 ms mark. At 90,500
            // ms the remainder is 500, so it saves. At 92,300 ms the remainder is 2,300, so it
            // does not. With 1 s ticks this comes to about one save per 5 s.
            if (pos > 0 && pos % 5000 < 1000) {
                persistProgress(pos, dur)
            }
        }
    }

    private fun updateTotalTime() {
        val dur = playerManager.getDuration()
        if (dur > 0) {
            txtTotalTime.text = formatTime(dur)
        } else {
            txtTotalTime.text = "00:00"
        }
    }

    private fun updateCurrentTime() {
        val pos = playerManager.getCurrentPosition()
        txtCurrentTime.text = formatTime(pos)
    }

    private fun formatTime(ms: Long): String = NativePlaybackUtils.formatTime(ms)

    // ── Persistence helpers ────────────────────────────────────────────────────

    protected open fun buildMediaKey(stream: VodStream): String {
        // A null or blank title falls back to name, then to "unknown". imdbId is always null here.
        val nonBlankTitle = stream.title?.takeIf { it.isNotBlank() }
        val resolvedTitle = nonBlankTitle ?: stream.name ?: "unknown"
        return CacheKeys.streamCacheKey(
            streamId = stream.streamId.toString(),
            imdbId = null,
            title = resolvedTitle,
            year = extractYear(stream),
            containerExtension = stream.containerExtension
        )
    }

    /**
     * Checks year before releaseDate. Each value is trimmed, empty values are skipped, and the
     * first four characters are returned if they are all digits. "2019-05-10" gives "2019"; a
     * value like "May 2019" fails and the next value is tried, and the result is null if none
     * passes.
     */
    private fun extractYear(stream: VodStream): String? {
        for (value in listOfNotNull(stream.year, stream.releaseDate)) {
            val candidate = value.trim()
            if (candidate.isEmpty()) continue
            val yearStr = candidate.take(4)
            if (yearStr.all { it.isDigit() }) return yearStr
        }
        return null
    }

    /**
     * Returns silently when there is no user or stream. Any exception from building the key or
     * saving is swallowed, so a failed save never interrupts playback.
     */
    protected open fun persistProgress(position: Long, duration: Long) {
        val user = username ?: return
        val streamId = vodStream?.streamId?.toString() ?: return
        try {
            val stream = vodStream ?: return
            val mediaKey = buildMediaKey(stream)
            vodProgressManager.saveProgress(
                streamId = streamId,
                username = user,
                mediaKey = mediaKey,
                position = position,
                duration = duration,
                vodTitle = stream.title,
                year = stream.year,
                durationMins = stream.episodeRunTimeAsLong,
                containerExtension = stream.containerExtension,
                coverUrl = stream.streamIcon
            )
        } catch (e: Exception) {
        }
    }

    /**
     * Skips saving when the position or duration is 0 or less, for example before the media is
     * ready. The user and streamId locals serve only as early returns.
     */
    private fun saveProgress() {
        val user = username ?: return
        val streamId = vodStream?.streamId?.toString() ?: return
        val position = playerManager.getCurrentPosition()
        val duration = playerManager.getDuration()
        if (position > 0 && duration > 0) {
            persistProgress(position, duration)
        }
    }

    /**
     * The preferences file is named per user key, with "default" when there is none. It holds the
     * id, the title and the current time of the last title opened.
     */
    protected open fun saveLastWatched(stream: VodStream) {
        try {
            val prefs = getSharedPreferences(
                "last_watched_${CacheManager.getCurrentUserKey(this) ?: "default"}",
                Context.MODE_PRIVATE
            )
            prefs.edit().apply {
                putString("last_watched_movie_id", stream.streamId.toString())
                putString("last_watched_movie_title", stream.title)
                putLong("last_watched_timestamp", System.currentTimeMillis())
                apply()
            }
            // The movie also heads the Recentes list of the movies screen.
            VodActivity.saveRecentMovie(this, stream)
        } catch (e: Exception) {
        }
    }

    /**
     * An explicit "start_position" extra wins. Its default is -1, so a value of 0 counts and
     * starts playback from the beginning. Without a username the method returns before either
     * branch, so not even the explicit position is applied here.
     */
    protected open fun restoreResumePosition() {
        if (resumeHandled) return
        val stream = vodStream ?: return
        val user = username ?: return
        val explicitStart = intent.getLongExtra("start_position", -1L)
        if (explicitStart >= 0) {
            resumeHandled = true
            playerManager.seekTo(explicitStart)
            return
        }
        val mediaKey = buildMediaKey(stream)
        val progress = vodProgressManager.getProgress(stream.streamId.toString(), user, mediaKey)
        // Saved positions of 5 s or less, and completed items, start from the beginning. The
        // lookup is done once either way, so a later ready callback (the player's retry) does not
        // seek back to progress saved during this playback.
        resumeHandled = true
        // For example, a saved 4,000 ms starts from 0, while 120,000 ms on an item not completed
        // seeks there.
        if (progress != null && !progress.isCompleted && progress.lastPositionMs > 5000) {
            playerManager.seekTo(progress.lastPositionMs)
        }
    }

    // ── KeyEvent handling ──────────────────────────────────────────────────────

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Handled keys return true and skip the framework. Keys not consumed below fall through to
        // super.
        when (keyCode) {
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                // Same as the play/pause button: the icon, userPaused and the progress loop follow.
                togglePlayPause()
                // true is returned whether or not the controls are visible. The timer restarts
                // only when they are.
                if (controlsVisible) resetControlsTimer(); return true
            }
            KeyEvent.KEYCODE_MEDIA_PLAY -> {
                if (!playerManager.isPlaying()) {
                    playerManager.resume()
                    btnPlayPause.setImageResource(R.drawable.ic_pause_btn)
                    userPaused = false
                    startProgressUpdates()
                    if (controlsVisible) resetControlsTimer()
                }
                return true
            }
            // Unlike play, pausing neither restarts the hide timer nor stops the progress loop.
            // The loop keeps ticking and skips updates while userPaused is set.
            KeyEvent.KEYCODE_MEDIA_PAUSE -> {
                if (playerManager.isPlaying()) {
                    playerManager.pause()
                    btnPlayPause.setImageResource(R.drawable.ic_play_arrow)
                    userPaused = true
                }
                return true
            }
            KeyEvent.KEYCODE_MEDIA_REWIND -> {
                seekBackward()
                if (controlsVisible) resetControlsTimer(); return true
            }
            KeyEvent.KEYCODE_MEDIA_FAST_FORWARD -> {
                seekForward()
                if (controlsVisible) resetControlsTimer(); return true
            }
            // The first BACK or ESC hides visible controls. The next one saves progress and closes
            // the activity.
            KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_ESCAPE -> {
                if (controlsVisible) { hideControls(); return true }
                saveProgress(); finish(); return true
            }
            // With the controls hidden, LEFT reveals them and seeks back. With them shown, it
            // seeks only when nothing or the video view has focus; otherwise it falls through for
            // normal focus movement.
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                if (!controlsVisible) {
                    showControls(); seekBackward(); return true
                }
                val focused = currentFocus
                if (focused == null || focused.id == R.id.player_view) {
                    seekBackward(); resetControlsTimer(); return true
                }
            }
            // These keys only reveal hidden controls. With the controls shown, they fall through
            // to default handling, such as CENTER clicking the focused button.
            KeyEvent.KEYCODE_DPAD_CENTER,
            KeyEvent.KEYCODE_DPAD_RIGHT,
            KeyEvent.KEYCODE_DPAD_UP,
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                if (!controlsVisible) {
                    showControls(); return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    @Deprecated("Deprecated in the framework; kept for compatibility with existing navigation flow")
    override fun onBackPressed() {
        // Saves progress after the framework's back handling, then finishes.
        super.onBackPressed()
        saveProgress()
        finish()
    }

    // ── Lifecycle ──────────────────────────────────────────────────────────────

    override fun onPause() {
        // Pausing playback and saving here stores the position whenever the activity leaves the
        // foreground.
        super.onPause()
        playerManager.pause()
        userPaused = true
        saveProgress()
    }

    override fun onResume() {
        super.onResume()
        // Playback is resumed unconditionally, but the progress loop restarts only if the player
        // actually reports playing.
        playerManager.resume()
        userPaused = false
        if (::playerManager.isInitialized && playerManager.isPlaying()) startProgressUpdates()
    }

    override fun onStop() {
        super.onStop()
        if (::playerManager.isInitialized) {
            // Stops the player once the activity is no longer visible.
            playerManager.stop()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The queued runnables are removed first so they don't touch views after destruction.
        // Progress is then saved once more before the player is released.
        stopProgressUpdates()
        cancelHideControls()
        saveProgress()
        if (::playerManager.isInitialized) {
            playerManager.release()
        }
    }

    private fun keepScreenOn() {
        FullscreenHelper.applyFullscreen(window)
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        // Any touch or key restarts the hide timer, but only while the video plays and the
        // controls are shown.
        if (::playerManager.isInitialized && playerManager.isPlaying() && controlsVisible) {
            resetControlsTimer()
        }
    }

    private fun showToast(msg: String) = Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}
