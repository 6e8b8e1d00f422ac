// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast;

public class UastCallKind {
  public static final UastCallKind METHOD_CALL = new UastCallKind("method_call");
  public static final UastCallKind CONSTRUCTOR_CALL = new UastCallKind("constructor_call");

  private final String myName;

  public UastCallKind(String name) {
    myName = name;
  }

  @Override
  public String toString() {
    return myName;
  }
}
