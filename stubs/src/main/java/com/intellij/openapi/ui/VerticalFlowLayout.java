// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ui;

import java.awt.FlowLayout;

public class VerticalFlowLayout extends FlowLayout {
  public VerticalFlowLayout() {
  }

  public VerticalFlowLayout(int hGap, int vGap) {
    super(LEFT, hGap, vGap);
  }

  public VerticalFlowLayout(int alignment, int hGap, int vGap, boolean fill, boolean fillVertically) {
    super(LEFT, hGap, vGap);
  }
}
