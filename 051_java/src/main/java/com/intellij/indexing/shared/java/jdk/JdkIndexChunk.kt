/*
 * Defines a shared-index chunk of kind "jdk" under a given name. Its files come from the listed
 * SDKs, with one SDK indexable-files iterator per SDK, in list order.
 */
package com.intellij.indexing.shared.java.jdk

import com.intellij.indexing.shared.generate.IndexChunk
import com.intellij.openapi.projectRoots.Sdk
import com.intellij.util.indexing.roots.IndexableFilesIterator
import com.intellij.util.indexing.roots.SdkIndexableFilesIterator

class JdkIndexChunk(
  private val sdks: List<Sdk>,
  override val name: String,
) : IndexChunk {

  override val kind: String = KIND

  override fun getRootIterators(): List<IndexableFilesIterator> {
    return sdks.map { SdkIndexableFilesIterator(it) }
  }

  override fun toString(): String {
    return "JDK Index Chunk for $name"
  }

  companion object {

    private const val KIND : String = "jdk"
  }
}
