/*
 * Describes callees list rows: either total and own values, or old and new values from a
 * comparison.
 */
package com.intellij.profiler.model

sealed class CalleesListItem<Call>(open val call: Call) {

  data class Regular<Call>(override val call: Call, val totalValue: Long, val ownValue: Long) : CalleesListItem<Call>(call)

  data class Diff<Call>(override val call: Call, val oldValue: Long, val newValue: Long) : CalleesListItem<Call>(call) {
    val diffValue get() = newValue - oldValue
    /**
     * When oldValue is 0, the double division gives Infinity or NaN instead of throwing.
     */
    val factor get() = diffValue.toDouble() / oldValue
  }

}
