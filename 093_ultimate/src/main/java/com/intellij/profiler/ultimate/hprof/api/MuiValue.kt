/*
 * A single typed value, the form in which array elements are visited.
 */
package com.intellij.profiler.ultimate.hprof.api

interface MuiValue<T> : MuiElement {
  val value: T
}
