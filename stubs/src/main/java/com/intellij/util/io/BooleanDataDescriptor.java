// Stand-in for the host platform: only what the parts call.
package com.intellij.util.io;

public class BooleanDataDescriptor implements KeyDescriptor<Boolean> {
  public static final BooleanDataDescriptor INSTANCE = new BooleanDataDescriptor();

  @Override
  public void save(java.io.DataOutput out, Boolean value) throws java.io.IOException {
    out.writeBoolean(value);
  }

  @Override
  public Boolean read(java.io.DataInput in) throws java.io.IOException {
    return in.readBoolean();
  }
}
