/*
 * Provides a fixed-capacity FIFO ring buffer of ints over an IntList returned by the create hook.
 * The constructor calls the hook before maximumSize is assigned. head is the next slot to read and
 * tail the next to write. Both wrap to 0 at maximumSize, and size tells a full queue from an empty
 * one, since head equals tail in both cases.
 */
package com.intellij.profiler.ultimate.hprof.utils;

import java.io.Closeable;

public class IntRoundQueue implements Closeable {
  private final IntList queue;
  private int head;
  private int tail;

  private int size;
  private final int maximumSize;

  public IntRoundQueue(int maximumSize) {
    queue = create(maximumSize);
    this.maximumSize = maximumSize;
  }

  protected IntList create(int maximumSize) {
    return new IntList.InMemory(maximumSize);
  }


  public void offer(int t){
    // Checked before writing, so a full queue never overwrites the oldest unread value.
    if (size == maximumSize)
      throw new FullQueueException();
    queue.put(tail++, t);
    size++;
    if (tail == maximumSize)
      tail = 0;
  }

  public int poll(){
    if (size == 0)
      throw new EmptyQueueException();
    int value = queue.get(head++);
    size--;
    if (head == maximumSize)
      head = 0;
    return value;
  }

  public boolean empty(){
    return size == 0;
  }

  public int size() {
    return size;
  }


  public static class FullQueueException extends RuntimeException {}
  public static class EmptyQueueException extends RuntimeException {}


  @Override
  public void close() {
    queue.close();
  }
}
