// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.components.panels;

import java.awt.FlowLayout;

public class HorizontalLayout extends FlowLayout {
  public HorizontalLayout(int gap) {
    super(FlowLayout.LEFT, gap, 0);
  }

  /** Where a component goes in the row (the stand-in lays them out in the order added). */
  public static final String LEFT = "LEFT";
  public static final String RIGHT = "RIGHT";

  public HorizontalLayout(int gap, int verticalAlignment) {
    this(gap);
  }
}
