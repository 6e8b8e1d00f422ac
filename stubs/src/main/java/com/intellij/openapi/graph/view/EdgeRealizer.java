// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.view;

import java.awt.Color;

public class EdgeRealizer {
  public void setLineType(LineType lineType) {
  }

  public void setLineColor(Color color) {
  }

  public void setArrow(Arrow arrow) {
  }
}
