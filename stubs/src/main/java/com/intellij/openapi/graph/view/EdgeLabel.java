// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.view;

public class EdgeLabel {
  public static final byte TWO_POS = 1;
  public static final byte HEAD = 2;

  public void setLabelModel(EdgeLabelModel model) {
  }

  public void setModelParameter(Object parameter) {
  }

  public void setPosition(byte position) {
  }

  public void setFontSize(int size) {
  }

  public void setFontStyle(int style) {
  }
}
