// Stand-in for the host platform: only what the parts call.
package com.intellij.formatting;

public class Indent {

  public static Indent getNoneIndent() {
    return null;
  }

  public static Indent getNormalIndent() {
    return null;
  }

  public static Indent getContinuationIndent() {
    return null;
  }

  public static Indent getAbsoluteNoneIndent() {
    return getNoneIndent();
  }
}
