/*
 * BFS predicate that decides which visited nodes are accepted while searching for paths from roots
 * to a target object.
 */
package com.intellij.profiler.ultimate.hprof.impl

import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.profiler.ultimate.hprof.impl.utils.BfsObjectIterator
import it.unimi.dsi.fastutil.ints.IntOpenHashSet

internal class PathToObjectPredicate(
  private val objectIndex: Int,
  private val roots: IntOpenHashSet,
  private val dump: HprofDump,
  private val indicator: ProgressIndicator?,
  private val id: Long,
) : BfsObjectIterator.Pred
{
  override fun test(iter: BfsObjectIterator, node: Int): Boolean {
    // The target is always accepted and root nodes are rejected. Any other node passes only if the
    // dump, given the iterator's predecessor lookup, reports it as not soft- or weak-referenced.
    return when {
      node == objectIndex -> true
      roots.contains(node) -> false
      else -> !dump.isSoftWeakReferenced(node, HprofDumpSamJavaUtilFunctionIntUnaryOperatorClosure0(iter::predcessor))
    }
  }
}
