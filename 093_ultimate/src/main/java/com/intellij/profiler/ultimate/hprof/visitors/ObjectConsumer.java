/*
 * Single-method callback taking an index, object id, type, size and offset.
 */
package com.intellij.profiler.ultimate.hprof.visitors;

@FunctionalInterface
public interface ObjectConsumer {
  void consume(long idx, long objectId, int type, long size, long offset);
}
