// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util.io;

public class BufferExposingByteArrayInputStream extends java.io.ByteArrayInputStream {
  public BufferExposingByteArrayInputStream(byte[] bytes) {
    super(bytes);
  }
}
