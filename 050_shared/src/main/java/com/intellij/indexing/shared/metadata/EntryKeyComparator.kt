package com.intellij.indexing.shared.metadata

/**
 * Orders map entries by their lowercased key.
 */
internal class EntryKeyComparator<T> : Comparator<T> {
  override fun compare(a: T, b: T): Int {
    // Non-entry elements throw ClassCastException.
    val s1 = (a as Map.Entry<String, *>).key.lowercase()
    val s2 = (b as Map.Entry<String, *>).key.lowercase()

    // Keys differing only in case compare as equal.
    return s1.compareTo(s2)
  }
}
