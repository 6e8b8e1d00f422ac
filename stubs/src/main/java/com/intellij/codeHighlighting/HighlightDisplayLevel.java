// Stand-in for the host platform: only what the parts call.
package com.intellij.codeHighlighting;

public class HighlightDisplayLevel {
  public static final HighlightDisplayLevel ERROR = new HighlightDisplayLevel("ERROR");
  public static final HighlightDisplayLevel WARNING = new HighlightDisplayLevel("WARNING");
  public static final HighlightDisplayLevel WEAK_WARNING = new HighlightDisplayLevel("WEAK WARNING");
  public static final HighlightDisplayLevel DO_NOT_SHOW = new HighlightDisplayLevel("INFORMATION");

  private final String myName;

  /**
   * Private and name-keyed here; the platform's public constructors take a severity.
   */
  private HighlightDisplayLevel(String name) {
    myName = name;
  }

  @Override
  public String toString() {
    return myName;
  }
}
