/*
 * Walks an object graph breadth-first from one start object along inbound references, returning
 * each reached index once through hasNext and nextInt. A visited bit set stops repeats, and a
 * predecessor list records which polled index first discovered each other one, so chains of
 * predcessor calls lead back toward the start. The Pred callback decides, for each polled index,
 * whether its referrers are explored.
 */
package com.intellij.profiler.ultimate.hprof.impl.utils;

import com.intellij.profiler.ultimate.hprof.utils.IntList;
import com.intellij.profiler.ultimate.hprof.utils.IntMultimap;
import com.intellij.profiler.ultimate.hprof.utils.IntRoundQueue;

import java.util.BitSet;
import java.util.function.LongToIntFunction;

public class BfsObjectIterator implements AutoCloseable {

  private final BitSet myVisited;
  private final IntList myPredecessor;
  private final IntRoundQueue myQueue;
  private final IntMultimap myInbounds;
  private final BfsObjectIterator.Pred myCanProceed;

  public BfsObjectIterator(long objectId,
                           int totalInstances,
                           LongToIntFunction remap,
                           IntMultimap inbounds,
                           BfsObjectIterator.Pred canProcess) {
    // Every slot starts at -1, and the start object and any never-reached index keep that value.
    myPredecessor = new IntList.OffHeap(totalInstances);
    for (int i = 0; i < totalInstances; i++) {
      myPredecessor.put(i, -1);
    }
    myQueue = new IntRoundQueue(totalInstances) {
      @Override
      protected IntList create(int maximumSize) {
        return new IntList.OffHeap(maximumSize);
      }
    };
    myCanProceed = canProcess;
    myInbounds = inbounds;
    int objectIndex = remap.applyAsInt(objectId);
    myQueue.offer(objectIndex);

    myVisited = new BitSet(totalInstances);
    myVisited.set(objectIndex);
  }

  public boolean hasNext() {
    return !myQueue.empty();
  }

  public int nextInt() {
    int next = myQueue.poll();
    // When the callback refuses, the index is still returned but its referrers are not queued, so
    // that branch ends here.
    if (!myCanProceed.test(this, next)) {
      return next;
    }
    myInbounds.get(next, (final int child) -> {
      if (!myVisited.get(child)) {
        myQueue.offer(child);
        myPredecessor.put(child, next);
        myVisited.set(child);
      }
    });
    return next;
  }

  public int predcessor(int value) {
    return myPredecessor.get(value);
  }

  public void close() {
    myQueue.close();
    myPredecessor.close();
  }

  public interface Pred {
    boolean test(BfsObjectIterator iterator, int i);
  }
}
