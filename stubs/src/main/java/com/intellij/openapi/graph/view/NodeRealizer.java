// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.view;

import java.util.ArrayList;
import java.util.List;

/** How a node is drawn: its box, selection and labels. */
public class NodeRealizer {
  private double x;
  private double y;
  private double width;
  private double height;
  private boolean selected;
  private final List<NodeLabel> labels = new ArrayList<>();

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  public void setX(double x) {
    this.x = x;
  }

  public void setY(double y) {
    this.y = y;
  }

  public double getWidth() {
    return width;
  }

  public double getHeight() {
    return height;
  }

  public void setSize(double width, double height) {
    this.width = width;
    this.height = height;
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

  public NodeLabel getLabel(int index) {
    return labels.get(index);
  }

  /** The first label; made where the realizer has none. */
  public NodeLabel getLabel() {
    if (labels.isEmpty()) labels.add(new NodeLabel());
    return labels.get(0);
  }

  public void addLabel(NodeLabel label) {
    labels.add(label);
  }

  public void setLabelText(String text) {
    getLabel().setText(text);
  }

  public String getLabelText() {
    return getLabel().getText();
  }

  private com.intellij.openapi.graph.base.Node myNode;

  /** The node the realizer draws (set when the graph takes the realizer for it). */
  public com.intellij.openapi.graph.base.Node getNode() {
    return myNode;
  }

  public void setNode(com.intellij.openapi.graph.base.Node node) {
    myNode = node;
  }
}
