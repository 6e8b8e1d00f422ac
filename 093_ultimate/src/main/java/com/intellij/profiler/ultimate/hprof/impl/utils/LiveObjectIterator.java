/*
 * Enumerates every object reachable from a root set along outbound references, depth-first with an
 * explicit stack, returning each index once. Objects are marked visited when pushed, so an object
 * reached twice or listed twice among the roots is pushed only once.
 */
package com.intellij.profiler.ultimate.hprof.impl.utils;

import com.intellij.profiler.ultimate.hprof.utils.IntBufferStack;
import com.intellij.profiler.ultimate.hprof.utils.IntList;
import com.intellij.profiler.ultimate.hprof.utils.IntMultimap;

import java.util.BitSet;
import java.util.Iterator;
import java.util.function.LongToIntFunction;

public class LiveObjectIterator implements AutoCloseable {

  private final BitSet myVisited;
  private final IntBufferStack myStack;
  private final IntMultimap myOutbounds;

  public LiveObjectIterator(Iterator<Long> rootSet, int totalInstances, LongToIntFunction remap, IntMultimap outbounds) {
    myVisited = new BitSet(totalInstances);
    myStack = new IntBufferStack(totalInstances) {
      @Override
      protected IntList create(int maximumSize) {
        return new IntList.OffHeap(maximumSize);
      }
    };
    myOutbounds = outbounds;
    rootSet.forEachRemaining(root -> {
      int index = remap.applyAsInt(root);
      // Roots that remap to a negative index are skipped.
      if (index >= 0) {
        myStack.push(index);
        myVisited.set(index);
      }
    });
  }

  public boolean hasNext() {
    return !myStack.empty();
  }

  public int nextInt() {
    int next = myStack.pop();
    myOutbounds.get(next, (final int child) -> {
      if (!myVisited.get(child)) {
        myStack.push(child);
        myVisited.set(child);
      }
    });
    return next;
  }

  /**
   * Also closes the outbound multimap passed in, so the caller must not use it afterwards.
   */
  public void close() {
    myVisited.clear();
    myStack.close();
    myOutbounds.close();
  }
}
