// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

/** Whether a typed pattern matches an item's text: its start, or any part of it. */
public class SpeedSearchComparator {
  private final boolean myShouldMatchFromTheBeginning;

  public SpeedSearchComparator(boolean shouldMatchFromTheBeginning, boolean shouldMatchCamelCase) {
    this(shouldMatchFromTheBeginning);
  }

  public SpeedSearchComparator(boolean shouldMatchFromTheBeginning) {
    myShouldMatchFromTheBeginning = shouldMatchFromTheBeginning;
  }

  public boolean matchingFragments(String pattern, String text) {
    String p = pattern.toLowerCase(java.util.Locale.ROOT);
    String t = text.toLowerCase(java.util.Locale.ROOT);
    return myShouldMatchFromTheBeginning ? t.startsWith(p) : t.contains(p);
  }
}
