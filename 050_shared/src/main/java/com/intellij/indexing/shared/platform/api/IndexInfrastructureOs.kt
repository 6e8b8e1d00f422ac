/*
 * Operating systems known to the index infrastructure: Linux, Mac, Windows.
 */
package com.intellij.indexing.shared.platform.api

enum class IndexInfrastructureOs {
  LINUX,
  MAC,
  WINDOWS,
}
