// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css;

public class CssTermType {
  public static final CssTermType UNKNOWN = new CssTermType("UNKNOWN");

  private final String myName;

  public CssTermType(String name) {
    myName = name;
  }

  @Override
  public String toString() {
    return myName;
  }
}
