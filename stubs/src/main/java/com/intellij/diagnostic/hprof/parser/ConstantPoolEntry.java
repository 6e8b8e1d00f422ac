// Stand-in for the host platform: only what the parts call.
package com.intellij.diagnostic.hprof.parser;

public class ConstantPoolEntry {
  private final int constantPoolIndex;
  private final Type type;
  private final long value;

  public ConstantPoolEntry(int constantPoolIndex, Type type, long value) {
    this.constantPoolIndex = constantPoolIndex;
    this.type = type;
    this.value = value;
  }

  public int getConstantPoolIndex() { return constantPoolIndex; }

  public Type getType() { return type; }

  public long getValue() { return value; }
}
