/*
 * Wraps a BfsObjectIterator as an (Int) -> Int function value whose invocation forwards a node
 * index to the iterator's predcessor method.
 */
package com.intellij.profiler.ultimate.hprof.impl

import com.intellij.profiler.ultimate.hprof.impl.utils.BfsObjectIterator
import kotlin.jvm.internal.FunctionReferenceImpl

internal class BfsPredecessorReference(iterator: BfsObjectIterator) :
  FunctionReferenceImpl(1, iterator, BfsObjectIterator::class.java, "predcessor", "predcessor(I)I", 0),
  (Int) -> Int
{
  override fun invoke(p1: Int): Int = (receiver as BfsObjectIterator).predcessor(p1)
}
