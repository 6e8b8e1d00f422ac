/*
 * Keeps a file-based index that maps an integer hash of a code fragment to the set of fragments in
 * each file that produced that hash. The indexer fills it per file, and the externalizer stores
 * each set. For a file, findTextRangesInFile reads that file's own keys, then looks up every file
 * in the project under each key. It keeps only hashes seen more than once, giving one group of
 * matching fragments per hash.
 */
package com.jetbrains.clones.index

import com.intellij.psi.PsiFile
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.util.SmartList
import com.intellij.util.indexing.DataIndexer
import com.intellij.util.indexing.FileBasedIndex
import com.intellij.util.indexing.FileBasedIndexExtension
import com.intellij.util.indexing.FileContent
import com.intellij.util.indexing.ID
import com.intellij.util.io.EnumeratorIntegerDescriptor
import com.intellij.util.io.KeyDescriptor
import com.jetbrains.clones.structures.CodeFragment
import com.jetbrains.clones.structures.FileCodeFragment

class HashFragmentIndex : FileBasedIndexExtension<Int, HashSet<CodeFragment>>() {
    companion object {
        val NAME = ID.create<Int, HashSet<CodeFragment>>("HashFragmentIndex")
        private const val tooManyDuplicatesLevel = 200

        fun requestRebuild() {
            FileBasedIndex.getInstance()?.requestRebuild(NAME)
        }

        fun findTextRangesInFile(
            file: PsiFile,
        ): List<List<FileCodeFragment>> {
            val fileIndex = FileBasedIndex.getInstance()
            val fragmentsInFile = fileIndex.getFileData(NAME, file.virtualFile, file.project)
            // An empty map means the file was not indexed or produced no fragments, so no
            // project-wide lookups are done.
            if (fragmentsInFile.isEmpty()) {
                return emptyList()
            }
            val scope = GlobalSearchScope.allScope(file.project)
            // The all-project scope also returns this file's own fragment, so a group of size one
            // holds only that fragment and has no duplicate.
            return fragmentsInFile.keys.asSequence()
                .map { hash -> getFragments(fileIndex, hash, scope) }
                .filter { it.size > 1 }
                .toList()
        }

        // A hash shared by too many fragments is treated as noise and yields nothing.
        private fun getFragments(
            fileIndex: FileBasedIndex,
            hash: Int,
            scope: GlobalSearchScope,
        ): List<FileCodeFragment> {
            val fragments: MutableList<FileCodeFragment> = SmartList()
            fileIndex.processValues(NAME, scope, hash) { file, codeFragments ->
                for (fragment in codeFragments) {
                    fragments.add(FileCodeFragment(file, fragment))
                    // Returning false stops processValues for all remaining files, so once 200
                    // fragments are collected no further files are read for this hash.
                    if (fragments.size >= tooManyDuplicatesLevel) {
                        return@processValues false
                    }
                }
                true
            }

            // A list that hit the cap is dropped as a whole, not trimmed: 199 fragments are
            // returned, 200 give an empty list.
            return if (fragments.size < tooManyDuplicatesLevel) fragments else emptyList()
        }
    }

    override fun getName() = NAME

    override fun getIndexer(): DataIndexer<Int, HashSet<CodeFragment>, FileContent> = HashFragmentIndexer
    override fun getKeyDescriptor(): KeyDescriptor<Int> = EnumeratorIntegerDescriptor.INSTANCE
    override fun getValueExternalizer() = TextRangesExternalizer

    override fun hasSnapshotMapping() = true
    /**
     * Changing this number makes the platform discard and rebuild the stored index data.
     */
    override fun getVersion() = 19111503
    override fun dependsOnFileContent() = true
    override fun getInputFilter() = HashIndexFileFilter()
}
