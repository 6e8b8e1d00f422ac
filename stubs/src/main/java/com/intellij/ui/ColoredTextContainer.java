// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

/** Something that shows text appended in fragments, each with its own attributes. */
public interface ColoredTextContainer {
  void append(String fragment, SimpleTextAttributes attributes);

  default void setIcon(javax.swing.Icon icon) {
  }

  default void setToolTipText(String text) {
  }
}
