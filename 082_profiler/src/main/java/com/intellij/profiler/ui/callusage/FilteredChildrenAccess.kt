/*
 * Children access that also reports whether its filtering is enabled.
 */
package com.intellij.profiler.ui.callusage

interface FilteredChildrenAccess<out T> : ChildrenAccess<T> {
  val isEnabled: Boolean
}
