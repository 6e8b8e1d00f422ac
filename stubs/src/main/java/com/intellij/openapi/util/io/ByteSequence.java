// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util.io;

/** A file's bytes, read one at a time. */
public interface ByteSequence {
  int length();

  byte byteAt(int index);
}
