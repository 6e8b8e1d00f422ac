// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.view.hierarchy;

import com.intellij.openapi.graph.geom.YInsets;
import com.intellij.openapi.graph.view.LineType;
import com.intellij.openapi.graph.view.NodeRealizer;

import java.awt.Color;
import javax.swing.Icon;

/** The realizer of a group node. */
public class GroupNodeRealizer extends NodeRealizer implements GroupFeature {
  private boolean groupClosed;
  private boolean autoBoundsEnabled;
  private Color fillColor;
  private Color lineColor;

  @Override
  public boolean isGroupClosed() {
    return groupClosed;
  }

  @Override
  public void setGroupClosed(boolean closed) {
    groupClosed = closed;
  }

  /** The stand-in keeps the box as it is: it lays out no children. */
  public void updateAutoSizeBounds() {
  }

  public void setAutoBoundsEnabled(boolean enabled) {
    autoBoundsEnabled = enabled;
  }

  public void setInnerGraphDisplayEnabled(boolean enabled) {
  }

  public void setConsiderNodeLabelSize(boolean consider) {
  }

  public void setMinimalInsets(YInsets insets) {
  }

  public void setOpenGroupIcon(Icon icon) {
  }

  public void setClosedGroupIcon(Icon icon) {
  }

  public void setFillColor(Color color) {
    fillColor = color;
  }

  public void setLineColor(Color color) {
    lineColor = color;
  }

  public Color getLineColor() {
    return lineColor;
  }

  public void setLineType(LineType lineType) {
  }
}
