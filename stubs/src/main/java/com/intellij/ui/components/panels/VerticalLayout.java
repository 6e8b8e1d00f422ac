// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.components.panels;

import java.awt.GridLayout;

/** Stacks the components from the top with the given gap. */
public class VerticalLayout extends GridLayout {
  public static final String TOP = "TOP";

  public VerticalLayout(int gap) {
    super(0, 1, 0, gap);
  }
}
