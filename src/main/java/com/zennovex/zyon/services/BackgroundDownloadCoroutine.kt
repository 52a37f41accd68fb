package com.zennovex.zyon.services

import com.zennovex.zyon.navigation.HorizonRegistry
import okhttp3.Request
import java.io.File

@Suppress("unused")
internal class BackgroundDownloadCoroutine(
    private val service: PanelService,
    private val folder: File,
    private val currentName: String?
) : suspend (String) -> File? {
    /**
     * execute() blocks the calling thread until the response arrives.
     */
    override suspend operator fun invoke(baseUrl: String): File? {
        val url = service.resolveUrl(baseUrl, HorizonRegistry.getBackgroundEndpoint(service.context))
        val request = Request.Builder().url(url).get().build()
        return service.client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) return null
            // Name taken from the final URL after redirects: ".../img/bg1.jpg" gives "bg1.jpg"; a
            // path ending in "/" falls back to background.png. Only the segment's last name part
            // is kept, so the file stays inside the backgrounds folder.
            val finalUrl = response.request.url
            val fileName =
                finalUrl.pathSegments.lastOrNull()?.let { File(it).name }
                    ?.takeIf { it.isNotBlank() && it != "." && it != ".." }
                    ?: "background.png"
            val target = File(folder, fileName)
            // A matching stored name with the file present skips reading the body.
            if (fileName == currentName && target.exists()) return target
            val bytes = response.body?.bytes() ?: return null
            // An empty body counts as failure and leaves existing files untouched.
            if (bytes.isEmpty()) return null
            folder.mkdirs()
            target.outputStream().use { it.write(bytes) }
            // Stored before pruning, so the new file is the one kept.
            service.storeHomeBackgroundName(fileName)
            service.pruneBackgrounds(fileName)
            target
        }
    }
}
