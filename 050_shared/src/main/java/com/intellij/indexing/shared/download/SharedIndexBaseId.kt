package com.intellij.indexing.shared.download

/**
 * Names a base shared index by the hash of its archive.
 */
data class SharedIndexBaseId(val sharedIndexSha256: String)
