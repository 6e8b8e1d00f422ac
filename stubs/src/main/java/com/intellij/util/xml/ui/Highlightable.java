// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml.ui;

/** A form part that shows the problems of its model elements. */
public interface Highlightable {
  default void updateHighlighting() {
  }
}
