package com.intellij.indexing.shared.platform.hash

/**
 * A way to hash file contents for a shared index; each provider has its own id.
 */
interface SharedIndexContentHash {
  val providerId: String
}
