/*
 * Wraps an optional value and prints it, or prints an empty string when it is null.
 */
package com.intellij.profiler.ui.timeline

class DefaultNode<out T>(val data: T?) {
  override fun toString(): String = data?.toString().orEmpty()
}
