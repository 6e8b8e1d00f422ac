/*
 * Groups a map from each call to its tree nodes with a per-node recursion count map.
 */
package com.intellij.profiler.model

import com.intellij.profiler.api.BaseCallStackElement
import it.unimi.dsi.fastutil.objects.Object2IntMap

data class InnerMapStructures<Call : BaseCallStackElement> (
  val horizontalMap: Map<Call, List<CallTreeNode<Call>>>,
  val recursionCountMap: Object2IntMap<CallTreeNode<Call>>
)
