/*
 * Gives the children of a node through a direct access. When a filter is present and isEnabled is
 * true, only the children the filter accepts are kept, and they are recomputed from the direct
 * access on every call. Otherwise each call goes straight to the direct access.
 */
package com.intellij.profiler.ui.callusage

abstract class SimpleFilteredChildrenAccess<T>(protected val filter: TreeFilter<T>?,
                                               private val direct: DirectChildrenAccess<T>,
) : FilteredChildrenAccess<T> {

  override fun getChildren(parent: T): List<T> {
    return if (isFilterable) getSequence(parent).toList() else direct.getChildren(parent)
  }

  override fun getChild(parent: T, index: Int): T {
    // Throws IndexOutOfBoundsException when index runs past the accepted children.
    return if (isFilterable) getSequence(parent).elementAt(index) else direct.getChild(parent, index)
  }

  override fun getChildCount(parent: T): Int {
    return if (isFilterable) getSequence(parent).count() else direct.getChildCount(parent)
  }

  override fun getIndexOfChild(parent: T, child: T): Int {
    // Gives -1 for a child the filter rejects.
    return if (isFilterable) getSequence(parent).indexOf(child) else direct.getIndexOfChild(parent, child)
  }

  private fun getSequence(parent: T): Sequence<T> {
    return direct.getChildren(parent).asSequence().filter { filter!!.apply(it) }
  }

  private val isFilterable: Boolean
    get() = filter != null && isEnabled
}
