/*
 * Wraps any value as a call stack element whose full name and string form are both the value's
 * string.
 */
package com.intellij.profiler

import com.intellij.profiler.api.BaseCallStackElement

data class ValueCallStackElement<T>(val value: T) : BaseCallStackElement() {
  override fun fullName(): String = "$value"
  override fun toString(): String = "$value"
}
