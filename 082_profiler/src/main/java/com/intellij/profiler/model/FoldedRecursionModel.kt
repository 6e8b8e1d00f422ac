/*
 * Pairs a call tree model with a recursion count.
 */
package com.intellij.profiler.model

import com.intellij.profiler.api.BaseCallStackElement

data class FoldedRecursionModel<Call : BaseCallStackElement>(
  val recursionCount: Int,
  val model: RichCallTreeModel<Call>
)
