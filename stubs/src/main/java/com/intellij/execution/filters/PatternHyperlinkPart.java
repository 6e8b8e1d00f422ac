// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.filters;

/** What a pattern's group holds, in the order of the groups. */
public enum PatternHyperlinkPart {
  HYPERLINK, PATH, LINE, COLUMN
}
