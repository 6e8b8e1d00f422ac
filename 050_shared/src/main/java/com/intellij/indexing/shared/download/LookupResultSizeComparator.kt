/*
 * Orders map entries by the size of their SharedIndexLookupResult key, smaller first, ignoring the
 * entry values.
 */
package com.intellij.indexing.shared.download

class LookupResultSizeComparator : Comparator<Map.Entry<SharedIndexLookupResult, *>> {
  override fun compare(a: Map.Entry<SharedIndexLookupResult, *>, b: Map.Entry<SharedIndexLookupResult, *>): Int {
    return compareValues(a.key.size, b.key.size)
  }
}
