/*
 * Declares one call that writes part of a byte array to a stream and returns an int.
 */
package com.jetbrains.system.props.internal.codec.crypto.strings;

import java.io.IOException;
import java.io.OutputStream;

public interface ByteStreamWriter{
  public int write(byte[] buffer, int start, int length, OutputStream out) throws IOException;
}
