/*
 * The user's answer on a download; UNKNOWN means not decided yet.
 */
package com.intellij.indexing.shared.download

enum class IndexDownloadConsentDecision {
  ALLOWED,
  DENIED,
  UNKNOWN,
}
