// Stand-in for the host platform: only what the parts call.
package com.intellij.formatting;

/** The spaces and line breaks between two blocks; it keeps what it is made with. */
public class Spacing {
  private final int myMinSpaces;
  private final int myMaxSpaces;
  private final int myMinLineFeeds;
  private final boolean myKeepLineBreaks;
  private final int myKeepBlankLines;

  protected Spacing(int minSpaces, int maxSpaces, int minLineFeeds, boolean keepLineBreaks, int keepBlankLines) {
    myMinSpaces = minSpaces;
    myMaxSpaces = maxSpaces;
    myMinLineFeeds = minLineFeeds;
    myKeepLineBreaks = keepLineBreaks;
    myKeepBlankLines = keepBlankLines;
  }

  public static Spacing createSpacing(int minSpaces, int maxSpaces, int minLineFeeds, boolean keepLineBreaks, int keepBlankLines) {
    return new Spacing(minSpaces, maxSpaces, minLineFeeds, keepLineBreaks, keepBlankLines);
  }

  /** Spacing that keeps a comment in the first column where it is there. */
  public static Spacing createKeepingFirstColumnSpacing(int minSpaces, int maxSpaces, boolean keepLineBreaks, int keepBlankLines) {
    return new Spacing(minSpaces, maxSpaces, 0, keepLineBreaks, keepBlankLines);
  }

  public int getMinSpaces() {
    return myMinSpaces;
  }

  public int getMinLineFeeds() {
    return myMinLineFeeds;
  }

  public boolean shouldKeepLineFeeds() {
    return myKeepLineBreaks;
  }

  public int getKeepBlankLines() {
    return myKeepBlankLines;
  }

  public static Spacing getReadOnlySpacing() {
    return null;
  }

  @Override
  public String toString() {
    return "spaces " + myMinSpaces + ".." + myMaxSpaces + ", line feeds " + myMinLineFeeds + (myKeepLineBreaks ? ", keeps line breaks" : "") +
           ", blank lines " + myKeepBlankLines;
  }
}
