/*
 * Maps each fragment hash to the text ranges in a file where it occurs, and queries that across a
 * project. The overrides wire in the indexer that builds a file's entries, the filter choosing
 * which files are read, and how keys and values are stored. findTextRanges collects every file's
 * ranges for one hash, turning each into a TextFragment.
 */
package com.jetbrains.clones.index

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.util.indexing.FileBasedIndex
import com.intellij.util.indexing.FileBasedIndexExtension
import com.intellij.util.indexing.ID
import com.intellij.util.io.KeyDescriptor
import com.jetbrains.clones.structures.TextFragment

class HashFragmentIndex : FileBasedIndexExtension<Long, List<TextRange>>() {
  companion object {
    val NAME: ID<Long, List<TextRange>> = ID.create("HashFragmentIndex")

    fun requestRebuild() {
      FileBasedIndex.getInstance()?.requestRebuild(NAME)
    }

    fun findTextRanges(project: Project, hash: Long): List<TextFragment> =
        FileBasedIndex.getInstance()
            .getValuesWithFiles(NAME, hash, GlobalSearchScope.projectScope(project))
            .flatMap { (file, ranges) -> ranges.map { TextFragment(file, it) } }
  }

  /**
   * Changing this number makes the platform discard and rebuild the stored index data.
   */
  override fun getVersion() = 18083101
  /**
   * True because entries are computed from each file's parsed content.
   */
  override fun dependsOnFileContent() = true
  override fun getValueExternalizer() = TextRangesExternalizer
  override fun getKeyDescriptor(): KeyDescriptor<Long> = LongKeyDescriptor
  override fun getName() = NAME
  override fun getIndexer() = HashFragmentIndexer
  override fun getInputFilter() = HashIndexFileFilter()
}
