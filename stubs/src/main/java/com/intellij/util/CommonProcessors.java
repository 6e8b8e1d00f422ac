// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

public class CommonProcessors {
  /** Notes that a value was handed to it, and stops at the first. */
  public static class FindFirstProcessor<T> implements Processor<T> {
    private boolean myFound;

    @Override
    public boolean process(T t) {
      myFound = true;
      return false;
    }

    public boolean isFound() {
      return myFound;
    }
  }
}
