// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

public class ArrayQuery<T> implements Query<T> {
  private final T[] array;

  @SafeVarargs
  public ArrayQuery(T... array) {
    this.array = array;
  }

  @Override
  public boolean forEach(Processor<? super T> consumer) {
    for (T t : array) {
      if (!consumer.process(t)) return false;
    }
    return true;
  }
}
