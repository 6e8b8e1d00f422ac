/*
 * A switchable predicate: apply tests a value, and isEnabled says whether to use it.
 */
package com.intellij.profiler.ui.callusage

interface TreeFilter<T> {
  val isEnabled: Boolean
  fun apply(value: T): Boolean
}
