/*
 * Compression of generated shared index archives; generation requests pick XZ.
 */
package com.intellij.indexing.shared.download

enum class SharedIndexCompression {
  XZ,
}
