// Stand-in for the host platform: only what the parts call.
package com.intellij.util.io;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/** Writes a flag for null before the value, so that null values are kept too. */
public class NullableDataExternalizer<T> implements DataExternalizer<T> {
  private final DataExternalizer<T> myNotNullExternalizer;

  public NullableDataExternalizer(DataExternalizer<T> externalizer) {
    myNotNullExternalizer = externalizer;
  }

  @Override
  public void save(DataOutput out, T value) throws IOException {
    out.writeBoolean(value != null);
    if (value != null) myNotNullExternalizer.save(out, value);
  }

  @Override
  public T read(DataInput in) throws IOException {
    return in.readBoolean() ? myNotNullExternalizer.read(in) : null;
  }
}
