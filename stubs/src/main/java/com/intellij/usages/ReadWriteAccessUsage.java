// Stand-in for the host platform: only what the parts call.
package com.intellij.usages;

public interface ReadWriteAccessUsage extends Usage {
  default boolean isAccessedForWriting() {
    return false;
  }

  default boolean isAccessedForReading() {
    return true;
  }
}
