/*
 * Holds the place identifiers for the call tree popup and the call tree table popup.
 */
package com.intellij.profiler.actions

object ProfilerActionPlaces {
  const val CALL_TREE_VIEW_POPUP = "CallTreeViewPopup"
  const val CALL_TREE_TABLE_VIEW_POPUP = "CallTreeTableViewPopup"
}
