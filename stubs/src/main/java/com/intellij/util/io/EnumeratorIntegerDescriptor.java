// Stand-in for the host platform: only what the parts call.
package com.intellij.util.io;

public class EnumeratorIntegerDescriptor implements KeyDescriptor<Integer> {
  public static final EnumeratorIntegerDescriptor INSTANCE = new EnumeratorIntegerDescriptor();

  @Override
  public void save(java.io.DataOutput out, Integer value) throws java.io.IOException {
    out.writeInt(value);
  }

  @Override
  public Integer read(java.io.DataInput in) throws java.io.IOException {
    return in.readInt();
  }
}
