// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.view;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/** How an edge is drawn: its line, selection and labels. */
public class EdgeRealizer {
  private boolean selected;
  private final List<EdgeLabel> labels = new ArrayList<>();

  public void setLineType(LineType lineType) {
  }

  public void setLineColor(Color color) {
  }

  public void setArrow(Arrow arrow) {
  }

  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  public int labelCount() {
    return labels.size();
  }

  public EdgeLabel getLabel(int index) {
    return labels.get(index);
  }

  public void addLabel(EdgeLabel label) {
    labels.add(label);
  }

  /** A realizer of its own with this one's selection and labels. */
  public EdgeRealizer createCopy() {
    EdgeRealizer copy = new EdgeRealizer();
    copy.selected = selected;
    copy.labels.addAll(labels);
    return copy;
  }
}
