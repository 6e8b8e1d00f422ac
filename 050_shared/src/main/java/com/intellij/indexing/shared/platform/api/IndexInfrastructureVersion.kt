package com.intellij.indexing.shared.platform.api

/**
 * The index versions that a chunk was built with; stub file element types map "externalId:languageId" to their version.
 */
data class IndexInfrastructureVersion(
  val stubFileElementTypeVersions: Map<String, String> = emptyMap(),
)
