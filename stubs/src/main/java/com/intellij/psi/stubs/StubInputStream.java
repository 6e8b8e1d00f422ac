// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.stubs;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/** Where stubs are read from: the values a StubOutputStream wrote, in the same order. */
public class StubInputStream {
  private final DataInputStream myIn;

  public StubInputStream() {
    this(new ByteArrayInputStream(new byte[0]));
  }

  public StubInputStream(InputStream in) {
    myIn = new DataInputStream(in);
  }

  public int readVarInt() {
    int result = 0;
    for (int shift = 0; ; shift += 7) {
      int b = readByte() & 0xFF;
      result |= (b & 0x7F) << shift;
      if ((b & 0x80) == 0) return result;
    }
  }

  public String readUTFFast() {
    try {
      return myIn.readUTF();
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public String readNameString() {
    return readByte() == 0 ? null : readUTFFast();
  }

  public byte readByte() {
    try {
      return myIn.readByte();
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  /** A name written by writeName. */
  public com.intellij.util.io.StringRef readName() {
    return com.intellij.util.io.StringRef.fromString(readNameString());
  }
}
