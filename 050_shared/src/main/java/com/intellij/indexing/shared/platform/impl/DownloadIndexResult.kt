/*
 * Outcome of a chunk download: fetched and verified, or failed.
 */
package com.intellij.indexing.shared.platform.impl

enum class DownloadIndexResult {
  JUST_DOWNLOADED,
  FAILED,
}
