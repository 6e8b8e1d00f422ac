/*
 * Holds the cached JDK chunk store entries as persistable component state.
 */
package com.intellij.indexing.shared.java.jdk

import com.intellij.openapi.components.BaseState

class SharedJdkChunkStoreState : BaseState() {
  val entries: MutableList<SharedJdkChunkStoreEntry> = mutableListOf()
}
