// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.components.panels;

import java.awt.FlowLayout;

public class HorizontalLayout extends FlowLayout {
  public HorizontalLayout(int gap) {
    super(LEFT, gap, 0);
  }
}
