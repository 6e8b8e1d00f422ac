package com.intellij.indexing.shared.download

/**
 * Names one shared index: its kind, the feed URL it comes from, and the version of its contents.
 */
data class SharedIndexId(
  val kind: String,
  val url: String,
  val version: String,
)
