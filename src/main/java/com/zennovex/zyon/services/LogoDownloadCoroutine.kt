package com.zennovex.zyon.services

import com.zennovex.zyon.navigation.HorizonRegistry
import okhttp3.Request
import java.io.File

internal class LogoDownloadCoroutine(
    private val service: PanelService,
    private val folder: File,
    private val currentName: String?
) : suspend (String) -> File? {
    /**
     * execute() blocks the calling thread; the response is closed when the use block ends.
     */
    override suspend operator fun invoke(baseUrl: String): File? {
        val url = service.resolveUrl(baseUrl, HorizonRegistry.getLogoEndpoint(service.context))
        val request = Request.Builder().url(url).get().build()
        return service.client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) return null
            
            val finalUrl = response.request.url
            // Last path segment of the redirected URL, e.g. ".../brand/logo2.png" gives
            // "logo2.png"; a trailing "/" gives logo.png. Only its last name part is kept, so the
            // file stays inside the logo folder.
            val fileName = finalUrl.pathSegments.lastOrNull()?.let { File(it).name }
                ?.takeIf { it.isNotBlank() && it != "." && it != ".." } ?: "logo.png"
            val target = File(folder, fileName)
            
            if (fileName == currentName && target.exists()) {
                // Yields the existing file from use without reading the body.
                return@use target
            }
            
            val bytes = response.body?.bytes() ?: return null
            // An empty body is rejected so no zero-length file is written.
            if (bytes.isEmpty()) return null
            
            folder.mkdirs()
            target.outputStream().use { it.write(bytes) }
            
            // Saved before pruning so the new logo survives.
            service.storeHomeLogoName(fileName)
            service.pruneLogos(fileName)
            target
        }
    }
}
