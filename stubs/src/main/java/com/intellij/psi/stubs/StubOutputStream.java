// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.stubs;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

/** Where stubs are written: the values go to the given stream (by default an in-memory buffer, see toByteArray). */
public class StubOutputStream {
  private final ByteArrayOutputStream myBuffer;
  private final DataOutputStream myOut;

  public StubOutputStream() {
    myBuffer = new ByteArrayOutputStream();
    myOut = new DataOutputStream(myBuffer);
  }

  public StubOutputStream(OutputStream out) {
    myBuffer = null;
    myOut = new DataOutputStream(out);
  }

  /** What was written to the default buffer. */
  public byte[] toByteArray() {
    return myBuffer == null ? new byte[0] : myBuffer.toByteArray();
  }

  public void writeVarInt(int p0) {
    try {
      while ((p0 & ~0x7F) != 0) {
        myOut.writeByte((p0 & 0x7F) | 0x80);
        p0 >>>= 7;
      }
      myOut.writeByte(p0);
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public void writeUTFFast(java.lang.String p0) {
    try {
      myOut.writeUTF(p0);
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  /** A name or null. */
  public void writeName(String name) {
    writeByte(name == null ? 0 : 1);
    if (name != null) writeUTFFast(name);
  }

  public void writeByte(int value) {
    try {
      myOut.writeByte(value);
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
