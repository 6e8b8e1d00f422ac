// Stand-in for the host platform: only what the parts call.
package com.intellij.diagnostic.hprof.parser;

/** A static field of a class dump: its name's string id, its type and its value (an object id, or the bits of a primitive). */
public class StaticFieldEntry {
  private final long fieldNameStringId;
  private final Type type;
  private final long value;

  public StaticFieldEntry(long fieldNameStringId, Type type, long value) {
    this.fieldNameStringId = fieldNameStringId;
    this.type = type;
    this.value = value;
  }

  public long getFieldNameStringId() { return fieldNameStringId; }

  public Type getType() { return type; }

  public long getValue() { return value; }
}
