/*
 * Turns one file's content into a map from fragment hash to the ranges where fragments with that
 * hash occur. It takes the file's lighter AST, picks the duplicate scope registered for the file
 * type, and asks that scope for the elements to index. A DuplicateProcessor hashes the fragments
 * under each element, and fragments sharing a hash are grouped so repeats within one file land
 * under one key.
 */
package com.jetbrains.clones.index

import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.util.TextRange
import com.intellij.util.indexing.DataIndexer
import com.intellij.util.indexing.FileContent
import com.intellij.util.indexing.FileContentImpl
import com.jetbrains.clones.configuration.DuplicatePersistentSettings
import com.jetbrains.clones.core.DuplicateProcessor
import com.jetbrains.clones.languagescope.DuplicateScopeExtension

object HashFragmentIndexer : DataIndexer<Long, List<TextRange>, FileContent> {
    override fun map(content: FileContent): Map<Long, List<TextRange>> {
        // Only FileContentImpl exposes the lighter AST used below, so other content yields no
        // entries.
        if (content !is FileContentImpl) {
            return emptyMap()
        }

        val ast = try {
            content.lighterASTForPsiDependentIndex
        } catch (e: ProcessCanceledException) {
            throw e
        } catch (e: Exception) {
            return emptyMap()
        }

        // File types with no registered duplicate scope contribute nothing.
        val scope = DuplicateScopeExtension.findDuplicateScope(content.fileType) ?: return emptyMap()
        val elements = scope.findIndexedElements(ast)
        val processor = DuplicateProcessor(content.project, ast, content.file, DuplicatePersistentSettings, scope)
        return elements
            .flatMap { element -> processor.findHashFragments(element) }
            .groupBy { fragment -> fragment.hash }
            .mapValues { (_, fragmentList) ->
                fragmentList.map { it.range }
            }
    }
}
