// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.stubs;

public class StubOutputStream {

  public void writeVarInt(int p0) {
  }

  public void writeUTFFast(java.lang.String p0) {
  }

  public void writeName(String name) {
  }

  public void writeByte(int value) {
  }
}
