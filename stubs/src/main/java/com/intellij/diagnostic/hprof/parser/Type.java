// Stand-in for the host platform: only what the parts call.
package com.intellij.diagnostic.hprof.parser;

/** The basic types of an hprof file, with their tags and sizes (an object's size is the file's id size). */
public enum Type {
  OBJECT(2, 8),
  BOOLEAN(4, 1),
  CHAR(5, 2),
  FLOAT(6, 4),
  DOUBLE(7, 8),
  BYTE(8, 1),
  SHORT(9, 2),
  INT(10, 4),
  LONG(11, 8);

  private final int tag;
  private final int size;

  Type(int tag, int size) {
    this.tag = tag;
    this.size = size;
  }

  public int getTag() { return tag; }

  public int getSize() { return size; }

  public static Type getType(int tag) {
    for (Type type : values()) {
      if (type.tag == tag) return type;
    }
    throw new IllegalArgumentException("Unknown basic type tag: " + tag);
  }

  /** The element type of an array class named by its descriptor, as "[I". */
  public static Type getType(String descriptor) {
    char c = descriptor.length() > 1 && descriptor.charAt(0) == '[' ? descriptor.charAt(1) : descriptor.charAt(0);
    switch (c) {
      case 'Z': return BOOLEAN;
      case 'C': return CHAR;
      case 'F': return FLOAT;
      case 'D': return DOUBLE;
      case 'B': return BYTE;
      case 'S': return SHORT;
      case 'I': return INT;
      case 'J': return LONG;
      default: return OBJECT;
    }
  }
}
