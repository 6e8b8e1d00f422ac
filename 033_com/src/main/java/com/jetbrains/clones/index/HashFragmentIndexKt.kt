/*
 * Adds a helper to FileBasedIndex that gathers every (file, value) pair stored under one key
 * within a scope into a list. The private processValues adapts a Kotlin lambda to the platform
 * call.
 */
@file:JvmName("HashFragmentIndexKt")

package com.jetbrains.clones.index

import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.util.SmartList
import com.intellij.util.indexing.FileBasedIndex
import com.intellij.util.indexing.ID

private fun <K, V> processValues(
  receiver: FileBasedIndex,
  id: ID<K, V>,
  scope: GlobalSearchScope,
  key: K,
  processor: (VirtualFile, V) -> Boolean,
) {
  // Null is passed where a single-file restriction would go, so values from every file in scope
  // are visited.
  receiver.processValues(id, key, null, { file, value -> processor(file, value) }, scope)
}

internal fun <K, V> FileBasedIndex.getValuesWithFiles(
  id: ID<K, V>,
  key: K,
  scope: GlobalSearchScope,
): List<Pair<VirtualFile, V>> = SmartList<Pair<VirtualFile, V>>().apply {
  processValues(this@getValuesWithFiles, id, scope, key) { file: VirtualFile, value: V ->
    add(file to value)
    // Returning true keeps processing going, so no stored value is skipped.
    true
  }
}
