/*
 * Stores a call tree node's children in the smallest form that fits: null for none, the child node
 * itself for one, a mutable list while children are being added, and an array once compactChildren
 * runs. The children getter and replaceChild handle every form. addChild and find fail on the
 * array form, so building must be done before compaction. Each add also sets the child's parent to
 * this node.
 */
package com.intellij.profiler.model

import com.intellij.util.containers.toArray

abstract class CallTreeNodeWithCompactChildren<T, SELF : CallTreeNodeWithCompactChildren<T, SELF>> : CallTreeNode<T> {
  /**
   * Readers tell the four shapes apart by runtime type, checking for a node before checking for a
   * list or an array.
   */
  protected var _children: Any? = null

  protected abstract fun typedEmptyArray(): Array<SELF>

  protected abstract fun setParent(value: SELF?)

  abstract override val parent: SELF?

  override val children: List<SELF>
    get() = when (val local = _children) {
      null -> emptyList()
      is CallTreeNodeWithCompactChildren<*, *> -> {
        listOf(local as SELF)
      }
      is Array<*> -> {
        (local as Array<SELF>).asList()
      }
      else -> {
        local as List<SELF>
      }
    }

  /**
   * Acts only on the list form, so a second call does nothing. For example, a list of three
   * becomes a three-element array, a list of one becomes that child, and an empty list becomes
   * null.
   */
  fun compactChildren() {
    val list = _children as? List<SELF> ?: return
    _children = when (list.size) {
      0 -> null
      1 -> list[0]
      else -> toArray(list, typedEmptyArray())
    }
  }

  fun addChild(child: SELF) {
    when (val local = _children) {
      // The first child is stored directly, so no list is allocated for a node with a single
      // callee.
      null -> _children = child
      is CallTreeNodeWithCompactChildren<*, *> -> _children = mutableListOf(local, child)
      is List<*> -> (local as MutableList<SELF>).add(child)
      else -> error("Should not be compacted yet")
    }
    child.setParent(this as SELF)
  }

  fun addChildren(children: Collection<SELF>) {
    // Builds a fresh list from the current children, so this works even after compaction and
    // leaves the node in list form.
    _children = this.children + children
    for (child in children) {
      child.setParent(this as SELF)
    }
  }

  fun replaceChild(old: SELF, new: SELF) {
    when (val local = _children) {
      null -> childNotFoundException()
      is CallTreeNodeWithCompactChildren<*, *> -> {
        if (local !== old) {
          childNotFoundException()
        }
        _children = new
      }
      is List<*> -> {
        // Matches by identity, so a distinct node that is merely equal to old is not found.
        val idx = local.indexOfFirst { it === old }
        if (idx < 0) {
          childNotFoundException()
        }
        (local as MutableList<SELF>)[idx] = new
      }
      is Array<*> -> {
        local as Array<SELF>
        val idx = local.indexOfFirst { it === old }
        if (idx < 0) {
          childNotFoundException()
        }
        local[idx] = new
      }
    }
  }

  private fun childNotFoundException(): Nothing {
    error("Child not found")
  }

  internal fun find(predicate: (SELF) -> Boolean): SELF? =
    when (val local = _children) {
      null -> null
      is CallTreeNodeWithCompactChildren<*, *> -> {
        (local as SELF).takeIf(predicate)
      }
      is List<*> -> {
        (local as List<SELF>).firstOrNull(predicate)
      }
      else -> {
        error("Should not be compacted yet")
      }
    }
}
