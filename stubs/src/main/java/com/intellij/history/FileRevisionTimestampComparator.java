// Stand-in for the host platform: only what the parts call.
package com.intellij.history;

public interface FileRevisionTimestampComparator {
  boolean isSuitable(long revisionTimestamp);
}
