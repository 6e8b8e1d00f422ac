// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util;

/** The host program's build number. */
public class BuildNumber {
  private final String myText;

  public BuildNumber(String text) {
    myText = text;
  }

  public String asString() {
    return myText;
  }

  @Override
  public String toString() {
    return asString();
  }
}
