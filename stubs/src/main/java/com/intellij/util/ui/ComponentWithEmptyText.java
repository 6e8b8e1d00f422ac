// Stand-in for the host platform: only what the parts call.
package com.intellij.util.ui;

/** A component that shows a text when it has nothing else to show. */
public interface ComponentWithEmptyText {
  default StatusText getEmptyText() { return null; }
}
