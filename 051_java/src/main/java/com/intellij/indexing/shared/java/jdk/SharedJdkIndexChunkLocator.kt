/*
 * Decides whether JDK shared-index download is on and turns an SDK or JDK install request into a
 * SharedIndexId. It also builds a suggestion that resolves its lookup request only when asked.
 */
package com.intellij.indexing.shared.java.jdk

import com.intellij.indexing.shared.download.SharedIndexId
import com.intellij.indexing.shared.util.sha256
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.projectRoots.ProjectJdkTable
import com.intellij.openapi.projectRoots.Sdk
import com.intellij.openapi.projectRoots.impl.jdkDownloader.JdkInstallRequest
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.util.registry.Registry

internal fun isEnabled(): Boolean = with(ApplicationManager.getApplication()) {
  !isUnitTestMode &&
  Registry.`is`("shared.indexes.download") &&
  Registry.`is`("shared.indexes.jdk.download")
}

/**
 * Any failure, including one while reading the version string, yields null instead of an
 * exception. A missing version alone falls back to a placeholder.
 */
internal fun Sdk.toSharedIndexId(): SharedIndexId? = runCatching {
  toSharedIndexId(homePath, runCatching { versionString }.getOrNull())
}.getOrNull()

private fun JdkInstallRequest.toSharedIndexId(): SharedIndexId? = runCatching {
  toSharedIndexId(installDir.toString(), item.versionString)
}.getOrNull()

private fun toSharedIndexId(homePath: String?, versionString: String?): SharedIndexId = SharedIndexId(
  kind = "jdk",
  url = JdkIndexLookupRequest.baseJdkUrl,
  version = "${(homePath?.let(FileUtil::toSystemIndependentName) ?: "no home path").sha256()}#${versionString ?: "no version"}",
)

internal fun newSuggestion(jdkName: String, id: SharedIndexId) = object : SharedJdkIndexSuggestion {
  override val sdkName: String = jdkName
  override val sharedIndexId: SharedIndexId = id

  // The JDK is looked up by name at resolve time. A missing JDK yields null; otherwise the chunk
  // store's cached or newly computed request is returned.
  override fun resolveRequest(indicator: ProgressIndicator): JdkIndexLookupRequest? {
    return ProjectJdkTable.getInstance().findJdk(jdkName)?.let { jdk ->
      ApplicationManager.getApplication().getService(SharedJdkChunkStore::class.java).getOrComputeJdkRequest(jdk)
    }
  }

  override fun toString(): String {
    return "JdkSharedIndexSuggestion($id, lazy)"
  }
}
