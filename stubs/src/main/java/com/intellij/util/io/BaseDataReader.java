// Stand-in for the host platform: only what the parts call.
package com.intellij.util.io;

public abstract class BaseDataReader {
  public interface SleepingPolicy {
    SleepingPolicy SIMPLE = () -> 5;
    SleepingPolicy BLOCKING = () -> 0;

    int getTimeToSleep();
  }
}
