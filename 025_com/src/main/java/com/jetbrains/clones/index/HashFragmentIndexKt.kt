/*
 * Adapts processValues to a Kotlin lambda with the scope before the key, passing a null file
 * filter so values from every file in the scope are visited.
 */
@file:JvmName("HashFragmentIndexKt")

package com.jetbrains.clones.index

import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.util.indexing.FileBasedIndex
import com.intellij.util.indexing.ID

internal fun <K, V> FileBasedIndex.processValues(
    indexId: ID<K, V>,
    scope: GlobalSearchScope,
    key: K,
    processor: (VirtualFile, V) -> Boolean,
) {
    processValues(indexId, key, null, { file, value -> processor(file, value) }, scope)
}
