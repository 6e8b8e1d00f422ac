package com.intellij.database.dialects.redshift.model

/** The sort key's columns by their place in the key (an interleaved key's orders are alternately negative). */
internal class RsSortKeyOrder : Comparator<RsTableColumn> {
  override fun compare(a: RsTableColumn, b: RsTableColumn): Int = Math.abs(a.sortKeyOrder).compareTo(Math.abs(b.sortKeyOrder))
}
