/*
 * Declares the extension point that authenticates shared index downloads and supplies request
 * tokens, plus a lookup of an extension by its type string.
 */
package com.intellij.indexing.shared.download

import com.intellij.openapi.Disposable
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.progress.ProgressIndicator
import org.jetbrains.annotations.Nls

/**
 * Authenticates shared index downloads and provides request tokens for a feed
 */
interface SharedIndexDownloadAuthExtension {
  val type: String
  @get:Nls val presentableName: String

  fun checkAuthenticated(presentableReason: String, indicator: ProgressIndicator, lifetime: Disposable, onAuthCompleted: () -> Unit)

  fun tryGenerateToken(feedUrl: String, indicator: ProgressIndicator): Map<String, String>?
}

val sharedIndexesDownloadExtensionEP: ExtensionPointName<SharedIndexDownloadAuthExtension> = ExtensionPointName.create("com.intellij.sharedIndexDownloadExtension")

/**
 * Returns null for a null type or when no registered extension has that type, and with several
 * matches the first one found wins.
 */
fun resolveIndexDownloadAuthExtension(type: String?): SharedIndexDownloadAuthExtension? {
  return type?.let {
    sharedIndexesDownloadExtensionEP.findFirstSafe {
      it.type == type
    }
  }
}
