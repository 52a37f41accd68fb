/*
 * Runs a download speed test and shows the result live. Each URL from buildUrlList is tried in
 * order, and the first download that completes gives the result. The stream is read until 25
 * seconds pass or a byte target is reached, and the screen is updated about every 300 ms.
 * startTest, downloadAndMeasure and cancelTests share downloadJob and activeCall, so a retry or
 * close stops both the coroutine and the blocked HTTP call. onCreate must build client before
 * onViewCreated starts the first test.
 */
package com.zennovex.zyon.fragments

import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Cache
import okhttp3.Call
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import android.os.Bundle
import android.os.SystemClock
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.zennovex.zyon.R
import com.zennovex.zyon.SettingsActivity
import com.zennovex.zyon.navigation.HorizonRegistry
import com.zennovex.zyon.network.ServiceClients
import com.zennovex.zyon.services.PanelService
import com.zennovex.zyon.views.SpeedometerView
import java.io.File
import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SpeedTestFragment : Fragment() {

    companion object {
        private const val TAG = "SpeedTestFragment"
        /**
         * Caps each measurement's duration. It replaces the read and call timeouts, which onCreate
         * turns off.
         */
        private const val MAX_DURATION_MS = 25_000L
        /**
         * Byte target when the server gives no Content-Length, and the upper bound when it does:
         * 419,430,400 bytes.
         */
        private const val MAX_TARGET_BYTES = 400L * 1024L * 1024L
        private const val UPDATE_INTERVAL_MS = 300L
        private const val BUFFER_SIZE = 64 * 1024

        /** Tried after the panel's URL: a setting (values/misc.xml) that points at this machine. */
        private const val FALLBACK_URL_SETTING = "speed_test_fallback_url"

        fun newInstance(): SpeedTestFragment = SpeedTestFragment()
    }

    private lateinit var statusText: TextView
    private lateinit var speedText: TextView
    private lateinit var detailsText: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var retryButton: Button
    private lateinit var closeButton: Button
    private lateinit var speedometer: SpeedometerView

    private var downloadJob: Job? = null
    private var activeCall: Call? = null
    private var cache: Cache? = null
    private lateinit var client: OkHttpClient

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_speed_test, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        statusText = view.findViewById(R.id.txt_status)
        speedText = view.findViewById(R.id.txt_speed)
        detailsText = view.findViewById(R.id.txt_details)
        progressBar = view.findViewById(R.id.progress_bar)
        retryButton = view.findViewById(R.id.btn_retry)
        closeButton = view.findViewById(R.id.btn_close)
        speedometer = view.findViewById(R.id.speedometer)

        setupListeners(view)
        startTest()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cache is limited to 5,242,880 bytes. It is closed on teardown only: Retry reuses this
        // client, and a closed cache fails every later call.
        cache = Cache(File(requireContext().cacheDir, "speed_test_cache"), 5L * 1024L * 1024L)

        val builder = ServiceClients.getPrimaryClient().newBuilder()
        builder.connectTimeout(15L, TimeUnit.SECONDS)
        // Zero means no read or call timeout in OkHttp, so a long download is bounded only by the
        // 25-second loop check.
        builder.readTimeout(0L, TimeUnit.MILLISECONDS)
        builder.callTimeout(0L, TimeUnit.MILLISECONDS)
        builder.retryOnConnectionFailure(true)
        builder.cache(cache)
        client = builder.build()
    }

    override fun onDestroy() {
        super.onDestroy()
        cancelTests()
        closeCache()
    }

    private fun setupListeners(view: View) {
        closeButton.setOnClickListener { closeScreen() }
        retryButton.setOnClickListener { startTest() }
        view.isFocusableInTouchMode = true
        view.requestFocus()
        // Only ACTION_DOWN of Back is consumed; the matching ACTION_UP returns false.
        view.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                closeScreen()
                true
            } else {
                false
            }
        }
        // Posted so focus moves to Close after the view is laid out, overriding the focus
        // requested on the root view above.
        view.post { closeButton.requestFocus() }
    }

    /**
     * Cancelling first means a retry never runs alongside the previous job or HTTP call.
     */
    private fun startTest() {
        cancelTests()
        retryButton.isEnabled = false
        progressBar.isIndeterminate = true
        progressBar.progress = 0
        speedometer.reset()

        statusText.text = getString(R.string.speed_test_status_starting)
        speedText.text = getString(R.string.speed_test_speed_empty)
        detailsText.text = getString(R.string.speed_test_details_starting)

        // The job is tied to the view lifecycle, so it is cancelled when the view is destroyed.
        downloadJob = viewLifecycleOwner.lifecycleScope.launch {
            statusText.text = getString(R.string.speed_test_status_running)

            // Retry is re-enabled on every outcome. A cancellation skips resetUi, so the screen is
            // not marked as failed.
            runCatching { runSpeedTest() }
                .also { retryButton.isEnabled = true }
                .onSuccess { result ->
                    showResult(result)
                }
                .onFailure { error ->
                    if (error !is CancellationException) {
                        resetUi()
                    }
                }
        }
    }

    /**
     * Tries each URL in order and returns the first success. If all of them fail, the error from
     * the last URL is rethrown.
     */
    private suspend fun runSpeedTest(): SpeedResult {
        val urls = buildUrlList()
        var lastError: Throwable? = null
        for (url in urls) {
            try {
                return downloadAndMeasure(url)
            } catch (error: Throwable) {
                lastError = error
            }
        }
        // The list always holds the fallback entry, so lastError is set whenever this line is
        // reached after failures. The IOException only guards an empty list.
        throw lastError ?: IOException("Speed test failed")
    }

    private fun buildUrlList(): List<String> {
        // The custom URL is used only if it is not blank and toHttpUrlOrNull accepts its trimmed form. It
        // is put ahead of the fallback URL.
        val customUrl = PanelService.getSpeedTestUrl(requireContext())
            ?.takeIf { it.isNotBlank() }
            ?.trim()
            ?.takeIf { it.toHttpUrlOrNull() != null }
        val urls = mutableListOf<String>()
        if (customUrl != null) {
            urls.add(customUrl)
        }
        urls.add(HorizonRegistry.getSetting(requireContext(), FALLBACK_URL_SETTING))
        // distinct drops the fallback when it equals the trimmed custom URL, so the same server is
        // not tested twice.
        return urls.distinct()
    }

    /**
     * Runs on the IO dispatcher because execute and stream reads block. Each UI step switches to
     * Main.
     */
    private suspend fun downloadAndMeasure(url: String): SpeedResult = withContext(Dispatchers.IO) {
        val request = Request.Builder()
            .url(url)
            .header("Cache-Control", "no-store")
            .header("Pragma", "no-cache")
            .get()
            .build()

        val call = client.newCall(request)
        // Kept so cancelTests can cancel the call as well as the coroutine. It is cleared in
        // finally on every outcome, unless a newer call has taken its place.
        activeCall = call

        try {
            // use closes the response on success, on a thrown error and on cancellation.
            call.execute().use { response ->
                if (!response.isSuccessful) {
                    // A non-2xx status fails this URL, and runSpeedTest moves on to the next one.
                    throw IOException("HTTP ${response.code}")
                }

                val body = response.body ?: throw IOException("Empty body")
                val contentLength = body.contentLength()
                // contentLength is -1 when unknown. Then the bar stays indeterminate and the
                // target is the 400 MiB cap. Example: a Content-Length of 100,000,000 gives a
                // target of 100,000,000.
                val isDeterminate = contentLength > 0L
                val targetBytes = if (isDeterminate) minOf(contentLength, MAX_TARGET_BYTES) else MAX_TARGET_BYTES
                val host = url.toHttpUrl().host

                withContext(Dispatchers.Main) {
                    // This return only skips the UI update; the download itself continues.
                    if (!isAdded || view == null) return@withContext
                    progressBar.isIndeterminate = !isDeterminate
                    progressBar.progress = 0
                    progressBar.max = 100
                    updateProgress(0L, 0L, host, isDeterminate, targetBytes)
                }

                val buffer = ByteArray(BUFFER_SIZE)
                var totalBytes = 0L
                val startTime = SystemClock.elapsedRealtime()
                var lastUpdate = startTime

                body.byteStream().use { stream ->
                    while (true) {
                        // Checked before each read so cancellation stops the loop between chunks.
                        // A read that is already blocked is ended by cancelTests cancelling the
                        // call.
                        ensureActive()
                        val read = stream.read(buffer)
                        if (read == -1) break

                        totalBytes += read
                        val now = SystemClock.elapsedRealtime()
                        val elapsed = now - startTime

                        // The check comes after the bytes are counted, so the final chunk is
                        // included even when it goes past the target.
                        if (elapsed >= MAX_DURATION_MS || totalBytes >= targetBytes) {
                            break
                        }

                        if (now - lastUpdate >= UPDATE_INTERVAL_MS) {
                            lastUpdate = now
                            withContext(Dispatchers.Main) {
                                updateProgress(totalBytes, elapsed, host, isDeterminate, targetBytes)
                            }
                        }
                    }
                }

                // Clamped to at least 1 ms so the speed division never uses zero.
                val elapsed = maxOf(1L, SystemClock.elapsedRealtime() - startTime)
                withContext(Dispatchers.Main) {
                    updateProgress(totalBytes, elapsed, host, isDeterminate, targetBytes)
                }

                SpeedResult(url = url, bytesRead = totalBytes, elapsedMs = elapsed)
            }
        } finally {
            // Cleared only if no newer call from a retry has replaced it.
            if (activeCall === call) activeCall = null
        }
    }

    private fun updateProgress(
        bytesRead: Long,
        elapsedMs: Long,
        host: String,
        isDeterminate: Boolean,
        targetBytes: Long
    ) {
        if (!isAdded || view == null) return

        val safeElapsed = maxOf(1L, elapsedMs)
        // Gives megabits per second: bits divided by milliseconds gives kilobits per second, then
        // divided by 1000. Example: 12,500,000 bytes in 10,000 ms gives 100,000,000 / 10,000 /
        // 1000 = 10.0 Mbps, with mb = 12.5 and seconds = 10.0.
        val mbps = bytesRead.toDouble() * 8.0 / safeElapsed.toDouble() / 1000.0
        val mb = bytesRead.toDouble() / 1_000_000.0
        val seconds = safeElapsed.toDouble() / 1_000.0

        speedText.text = getString(R.string.speed_test_speed_format, mbps)
        speedometer.setValue(mbps)
        detailsText.text = getString(R.string.speed_test_details_format, mb, seconds, host)

        if (isDeterminate && targetBytes > 0L) {
            // Integer percent of the target, clamped to 0..100. Example: 12,500,000 of 50,000,000
            // bytes gives 25.
            val progress = ((bytesRead * 100L) / targetBytes).coerceIn(0L, 100L).toInt()
            progressBar.progress = progress
        }
    }

    private fun showResult(result: SpeedResult) {
        // The URL already passed toHttpUrl during the download, so this parse succeeds.
        val host = result.url.toHttpUrl().host
        if (!isAdded || view == null) return

        statusText.text = getString(R.string.speed_test_status_done)
        progressBar.isIndeterminate = false
        progressBar.progress = 100
        updateProgress(
            bytesRead = result.bytesRead,
            elapsedMs = result.elapsedMs,
            host = host,
            isDeterminate = true,
            targetBytes = maxOf(1L, result.bytesRead)
        )
    }

    private fun resetUi() {
        if (!isAdded || view == null) return
        statusText.text = getString(R.string.speed_test_status_failed)
        speedText.text = getString(R.string.speed_test_speed_empty)
        detailsText.text = getString(R.string.speed_test_details_failed)
        progressBar.isIndeterminate = false
        progressBar.progress = 0
        speedometer.reset()
    }

    /**
     * Cancelling the call as well as the job unblocks a stream read that coroutine cancellation
     * alone would not interrupt.
     */
    private fun cancelTests() {
        downloadJob?.cancel()
        downloadJob = null
        activeCall?.cancel()
        activeCall = null
    }

    private fun closeCache() {
        // Any error thrown while closing is swallowed, so teardown always completes.
        runCatching { cache?.close() }
    }

    private fun closeScreen() {
        cancelTests()
        // A SettingsActivity host closes the fragment itself; any other host pops the back stack.
        when (val host = activity) {
            is SettingsActivity -> host.closeFragment()
            else -> parentFragmentManager.popBackStack()
        }
    }

    /**
     * Outcome of one successful download. elapsedMs is always at least 1, and url is the address
     * that answered.
     */
    data class SpeedResult(
        val url: String,
        val bytesRead: Long,
        val elapsedMs: Long
    )
}
