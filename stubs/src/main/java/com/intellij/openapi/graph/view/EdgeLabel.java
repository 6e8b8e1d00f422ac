// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.view;

/** A label of an edge. */
public class EdgeLabel extends YLabel {
  public static final byte TWO_POS = 1;
  public static final byte HEAD = 2;

  private EdgeLabelModel labelModel;

  public EdgeLabel() {
  }

  public EdgeLabel(String text) {
    super(text);
  }

  public EdgeLabelModel getLabelModel() {
    return labelModel;
  }

  public void setLabelModel(EdgeLabelModel model) {
    labelModel = model;
  }

  public void setLabelModel(EdgeLabelModel model, Object parameter) {
    labelModel = model;
    setModelParameter(parameter);
  }

  public void setPosition(byte position) {
  }

  public void setFontSize(int size) {
  }

  public void setFontStyle(int style) {
  }
}
