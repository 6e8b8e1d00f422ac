/*
 * Fetches an xz-packed feed document and parses it with Jackson into an object node, or null.
 */
package com.intellij.indexing.shared.download

import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ObjectNode
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.progress.ProgressIndicator
import org.tukaani.xz.XZInputStream
import java.io.IOException
import java.net.URL

/**
 * Downloads an xz-packed JSON object, sending the request's auth headers when its feed needs them.
 */
class SharedIndexDownloadJson {
  fun downloadJsonXz(request: SharedIndexLookupRequest, url: String, indicator: ProgressIndicator): ObjectNode? {
    // Runs before the try, so cancellation propagates instead of returning null.
    indicator.checkCanceled()
    return try {
      val connection = URL(url).openConnection()
      // Headers must be set before getInputStream, which sends the request.
      resolveIndexDownloadAuthExtension(request.authId)?.tryGenerateToken(url, indicator)?.forEach { (name, value) ->
        connection.setRequestProperty(name, value)
      }
      // A JSON array or scalar at the top level also yields null through the safe cast.
      connection.getInputStream().use { input ->
        XZInputStream(input).use { ObjectMapper().readTree(it) as? ObjectNode }
      }
    }
    catch (e: IOException) {
      logger<SharedIndexDownloadJson>().debug("Failed to download $url. ${e.message}")
      null
    }
  }
}
