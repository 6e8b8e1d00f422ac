/*
 * Provides a fixed-capacity LIFO stack of ints over an IntList returned by the overridable create
 * hook. The constructor calls that hook, so an override must not rely on subclass fields. push
 * does no bounds check of its own, so overflow surfaces from the list's put. close releases the
 * backing list.
 */
package com.intellij.profiler.ultimate.hprof.utils;

import java.util.EmptyStackException;

public class IntBufferStack implements AutoCloseable {
  private final IntList data;
  /**
   * Count of live elements. Slots at index size and above may hold stale values, which clear
   * leaves in place.
   */
  private int size;

  public IntBufferStack(int maximumSize) {
    data = create(maximumSize);
    size = 0;
  }

  protected IntList create(int maximumSize) {
    return new IntList.InMemory(maximumSize);
  }


  public void push(int t){
    data.put(size++, t);
  }

  public int peek(){
    if (size == 0)
      throw new EmptyStackException();
    return data.get(size - 1);
  }

  public int pop(){
    if (size == 0)
      throw new EmptyStackException();
    return data.get(--size);
  }

  public boolean empty(){
    return size == 0;
  }

  @Override
  public boolean equals(Object o){
    // Only the first size elements are compared, so stale slots and differing capacities never
    // affect equality.
    if (o instanceof IntBufferStack otherStack)
      if (this.size != otherStack.size)
        return false;
      else {
        for (int i = 0; i < otherStack.size; i++) {
          if (this.data.get(i) != otherStack.data.get(i))
            return false;
        }
        return true;
      }
    else
      return false;
  }

  public void clear(){
    size = 0;
  }


  @Override
  public void close() {
    data.close();
  }
}
