// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.jvm.types;

/** The JVM's primitive types, with their names and one-letter binary names. */
public enum JvmPrimitiveTypeKind {
  BOOLEAN("boolean", "Z"), BYTE("byte", "B"), CHAR("char", "C"), DOUBLE("double", "D"), FLOAT("float", "F"), INT("int", "I"),
  LONG("long", "J"), SHORT("short", "S"), VOID("void", "V");

  private final String myName;
  private final String myBinaryName;

  JvmPrimitiveTypeKind(String name, String binaryName) {
    myName = name;
    myBinaryName = binaryName;
  }

  public String getName() {
    return myName;
  }

  public String getBinaryName() {
    return myBinaryName;
  }
}
