/*
 * Builds a call tree one stack at a time. addList walks from the receiver, reuses or creates one
 * child for each element that passes the filter, and adds the value to every node on that path.
 */
@file:JvmName("CallTreeNodeWithCompactChildrenKt")

package com.intellij.profiler.model

import java.util.function.ObjLongConsumer

fun <T, SELF : CallTreeNodeWithCompactChildren<T, SELF>>
    CallTreeNodeWithCompactChildren<T, SELF>.getOrCreateChild(
  element: T,
  newChild: SELF.(element: T) -> SELF
): SELF {
  // Reuses a child whose data, read as CallWithValue, has a call equal to element; otherwise it
  // creates one and attaches it.
  return find { (it.data as CallWithValue<*>?)?.call == element }
         ?: (this as SELF).newChild(element).also { addChild(it) }
}

fun <T, SELF : CallTreeNodeWithCompactChildren<T, SELF>>
    CallTreeNodeWithCompactChildren<T, SELF>.addList(
  elements: List<T>,
  value: Long,
  filter: (T) -> Boolean,
  newChild: SELF.(element: T) -> SELF,
  addValue: ObjLongConsumer<SELF>
): SELF? {
  if (elements.isEmpty()) return null

  var current = this
  for (elem in elements) {
    if (filter(elem)) {
      // Example: for kept elements [a, b], the value goes to the root and to a here, then to b
      // after the loop.
      addValue.accept(current as SELF, value)
      current = current.getOrCreateChild(elem, newChild)
    }
  }
  addValue.accept(current as SELF, value)
  return current
}
