// Stand-in for the host platform: only what the parts call.
package com.intellij.util.io;

public class EnumeratorStringDescriptor implements KeyDescriptor<String> {
  public static final EnumeratorStringDescriptor INSTANCE = new EnumeratorStringDescriptor();

  @Override
  public void save(java.io.DataOutput out, String value) throws java.io.IOException {
    out.writeUTF(value);
  }

  @Override
  public String read(java.io.DataInput in) throws java.io.IOException {
    return in.readUTF();
  }
}
