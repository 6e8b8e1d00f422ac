/*
 * Exposes a callees list as a typed model, with one implementation for regular rows and one for
 * comparison rows.
 */
package com.intellij.profiler.model

interface CalleesListModel<Call, out Item : CalleesListItem<Call>> {
  val list: List<Item>

  class Regular<Call>(override val list: List<CalleesListItem.Regular<Call>>) : CalleesListModel<Call, CalleesListItem.Regular<Call>>

  class Diff<Call>(override val list: List<CalleesListItem.Diff<Call>>) : CalleesListModel<Call, CalleesListItem.Diff<Call>>

  companion object {
    // Each call returns a new anonymous model whose list is empty, typed to the caller's Item.
    fun <Call, Item : CalleesListItem<Call>> empty(): CalleesListModel<Call, Item> = object : CalleesListModel<Call, Item> {
      override val list: List<Item> = emptyList()
    }
  }
}
