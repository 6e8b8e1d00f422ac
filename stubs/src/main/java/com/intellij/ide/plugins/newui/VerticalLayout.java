// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.plugins.newui;

import java.awt.GridLayout;

/** Stacks the components from the top with the given gap. */
public class VerticalLayout extends GridLayout {
  public VerticalLayout(int gap) {
    super(0, 1, 0, gap);
  }
}
