// Stand-in for the host platform: only what the parts call.
package com.intellij.diagnostic.hprof.parser;

/** An instance field of a class dump: its name's string id and its type. */
public class InstanceFieldEntry {
  private final long fieldNameStringId;
  private final Type type;

  public InstanceFieldEntry(long fieldNameStringId, Type type) {
    this.fieldNameStringId = fieldNameStringId;
    this.type = type;
  }

  public long getFieldNameStringId() { return fieldNameStringId; }

  public Type getType() { return type; }
}
