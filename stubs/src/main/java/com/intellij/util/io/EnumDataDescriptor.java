// Stand-in for the host platform: only what the parts call.
package com.intellij.util.io;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/** Keys that are constants of an enum, written by their ordinal. */
public class EnumDataDescriptor<T extends Enum<T>> implements KeyDescriptor<T> {
  private final Class<T> myEnumClass;

  public EnumDataDescriptor(Class<T> enumClass) {
    myEnumClass = enumClass;
  }

  @Override
  public void save(DataOutput out, T value) throws IOException {
    out.writeInt(value.ordinal());
  }

  @Override
  public T read(DataInput in) throws IOException {
    return myEnumClass.getEnumConstants()[in.readInt()];
  }
}
