/*
 * Converts any value to its string, giving "null" for null, as Objects.toString does.
 */
package com.intellij.profiler.ui.timeline

import java.util.Objects

internal object ToStringConverter : (Any?) -> String {
  override fun invoke(value: Any?): String = Objects.toString(value)
}
