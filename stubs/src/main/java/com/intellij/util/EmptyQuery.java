// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

public class EmptyQuery<R> implements Query<R> {
  public static <T> Query<T> getEmptyQuery() {
    return new EmptyQuery<>();
  }

  @Override
  public boolean forEach(Processor<? super R> consumer) {
    return true;
  }
}
