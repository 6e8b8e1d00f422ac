// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast;

/** A declaration's visibility, shown as its keyword. */
public enum UastVisibility {
  PUBLIC("public"), PRIVATE("private"), PROTECTED("protected"), PACKAGE_LOCAL("packageLocal"), LOCAL("local");

  private final String myText;

  UastVisibility(String text) {
    myText = text;
  }

  @Override
  public String toString() {
    return myText;
  }
}
