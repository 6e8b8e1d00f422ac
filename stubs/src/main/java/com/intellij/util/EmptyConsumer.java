// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

public class EmptyConsumer<T> implements Consumer<T> {
  public static <T> Consumer<T> getInstance() {
    return new EmptyConsumer<>();
  }

  @Override
  public void consume(T t) {
  }
}
