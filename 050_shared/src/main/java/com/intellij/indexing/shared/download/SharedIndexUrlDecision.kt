/*
 * Whether a lookup should try a URL of a request or skip it.
 */
package com.intellij.indexing.shared.download

enum class SharedIndexUrlDecision {
  PROCESS,
  SKIP,
}
