// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.stubs;

public class StubInputStream {

  public int readVarInt() {
    return 0;
  }

  public String readUTFFast() {
    return "";
  }

  public String readNameString() {
    return null;
  }

  public byte readByte() {
    return 0;
  }

  /** A name written by writeName; the stand-in reads no stub data. */
  public com.intellij.util.io.StringRef readName() {
    return null;
  }
}
