/*
 * Turns a file's light syntax tree into the index map, using a per-file-type sub-indexer that is
 * chosen from the registered duplicate scopes.
 */
package com.jetbrains.clones.index

import com.intellij.openapi.diagnostic.ControlFlowException
import com.intellij.util.indexing.CompositeDataIndexer
import com.intellij.util.indexing.FileContent
import com.intellij.util.indexing.FileTypeSpecificSubIndexer
import com.intellij.util.indexing.IndexedFile
import com.intellij.util.indexing.PsiDependentFileContent
import com.intellij.util.indexing.impl.MapReduceIndexMappingException
import com.intellij.util.io.EnumeratorStringDescriptor
import com.intellij.util.io.KeyDescriptor
import com.jetbrains.clones.core.collectHashFragments
import com.jetbrains.clones.languagescope.DuplicateScope
import com.jetbrains.clones.languagescope.DuplicateScopeExtension
import com.jetbrains.clones.structures.CodeFragment

object HashFragmentIndexer : CompositeDataIndexer<Int, HashSet<CodeFragment>, FileTypeSpecificSubIndexer<DuplicateScope>, String> {

    /**
     * Returning null when no duplicate scope is registered for the file's type means the file gets
     * no sub-indexer.
     */
    override fun calculateSubIndexer(file: IndexedFile): FileTypeSpecificSubIndexer<DuplicateScope>? {
        val type = file.getFileType()
        return DuplicateScopeExtension.findDuplicateScope(type)?.let { FileTypeSpecificSubIndexer(it, type) }
    }

    override fun getSubIndexerVersion(subIndexerType: FileTypeSpecificSubIndexer<DuplicateScope>): String {
        // The version joins the scope class name, its index version and the file type name, so a
        // change in any of the three invalidates only the data stored for that file type.
        return subIndexerType.subIndexerType.javaClass.name + ":" + subIndexerType.subIndexerType.indexVersion + ":" + subIndexerType.fileType.name
    }

    override fun getSubIndexerVersionDescriptor(): KeyDescriptor<String> {
        return EnumeratorStringDescriptor.INSTANCE
    }

    override fun map(content: FileContent, scope: FileTypeSpecificSubIndexer<DuplicateScope>): Map<Int, HashSet<CodeFragment>> {
        // Only content backed by PSI can supply a light syntax tree; other content yields no keys.
        if (content !is PsiDependentFileContent) return emptyMap()
        val tree = try {
            content.lighterAST
        }
        catch (e: Exception) {
            // Control-flow exceptions such as cancellation must propagate; any other failure to
            // build the tree leaves the file with an empty map.
            if (e is ControlFlowException) throw e
            return emptyMap()
        }

        val fragments = try {
            collectHashFragments(tree, scope.subIndexerType)
        }
        catch (e: Exception) {
            if (e is ControlFlowException) throw e
            // Failures while hashing are wrapped with the scope class so the index error can be
            // traced to the language scope that caused it.
            throw MapReduceIndexMappingException(e, scope.subIndexerType.javaClass)
        }

        // Fragments whose hashes fold to the same Int share one key, and toHashSet drops equal
        // fragments within that key.
        return fragments
            .groupBy { it.hash.hashOf() }
            .mapValues { entry -> entry.value.map { fragment -> fragment.codeFragment }.toHashSet() }
    }

    /**
     * Long.hashCode xors the upper and lower 32 bits, so 1L and 1L shl 32 both map to 1. Fragments
     * under one key are therefore candidates and not proven equal.
     */
    private fun Long.hashOf(): Int = hashCode()
}
