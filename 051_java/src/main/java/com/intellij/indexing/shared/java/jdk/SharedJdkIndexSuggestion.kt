package com.intellij.indexing.shared.java.jdk

import com.intellij.indexing.shared.download.SharedIndexSuggestion
import com.intellij.openapi.progress.ProgressIndicator

/**
 * A shared index suggested for a JDK of the project, named by the SDK.
 */
interface SharedJdkIndexSuggestion : SharedIndexSuggestion {
  val sdkName: String

  override fun resolveRequest(indicator: ProgressIndicator): JdkIndexLookupRequest?
}
