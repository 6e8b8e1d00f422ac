// Stand-in for the host platform: only what the parts call.
package com.intellij.util.io;

public interface DataExternalizer<Data> {
  default void save(java.io.DataOutput out, Data value) throws java.io.IOException {
  }

  default Data read(java.io.DataInput in) throws java.io.IOException {
    return null;
  }
}
