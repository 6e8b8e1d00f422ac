/*
 * Pairs a call with a Long value; T is covariant.
 */
package com.intellij.profiler.model

interface CallWithValue<out T> {
  val call: T
  val value: Long
}
