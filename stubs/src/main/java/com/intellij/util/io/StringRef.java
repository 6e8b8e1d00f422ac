// Stand-in for the host platform: only what the parts call.
package com.intellij.util.io;

/** A string kept by reference in stubs. */
public final class StringRef {
  private final String myString;

  private StringRef(String string) {
    myString = string;
  }

  public static StringRef fromString(String string) {
    return string == null ? null : new StringRef(string);
  }

  public static String toString(StringRef ref) {
    return ref == null ? null : ref.getString();
  }

  public String getString() {
    return myString;
  }

  @Override
  public String toString() {
    return myString;
  }
}
