// Stand-in for the host platform: only what the parts call.
package com.intellij.util.indexing;

/** The ids of the files an index entry is in. */
public interface IdIterator {
  boolean hasNext();

  int next();

  default int size() {
    return 0;
  }
}
