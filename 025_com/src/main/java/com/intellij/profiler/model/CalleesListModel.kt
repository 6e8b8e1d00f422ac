/*
 * Holds a list of callee items; the Regular and Diff variants fix the item type, and the companion
 * supplies an empty model.
 */
package com.intellij.profiler.model

interface CalleesListModel<Call, out Item : CalleesListItem<Call>> {
  val list: List<Item>

  class Regular<Call>(override val list: List<CalleesListItem.Regular<Call>>) : CalleesListModel<Call, CalleesListItem.Regular<Call>>
  class Diff<Call>(override val list: List<CalleesListItem.Diff<Call>>) : CalleesListModel<Call, CalleesListItem.Diff<Call>>

  companion object {

    // The unchecked cast lets one closure class be returned for any Call and Item pairing.
    @Suppress("UNCHECKED_CAST")
    fun <Call, Item : CalleesListItem<Call>> empty() : CalleesListModel<Call, Item> = CalleesListModelCompanionEmptyClosure<Call, Item>() as CalleesListModel<Call, Item>
  }
}
