// Stand-in for the host platform: only what the parts call.
package com.intellij.diagram;

public class DiagramColorManagerBase implements DiagramColorManager {

  public java.awt.Color getEdgeColor(DiagramBuilder builder, DiagramEdge edge) {
    return java.awt.Color.GRAY;
  }

  public java.awt.Color getNodeHeaderBackground(DiagramBuilder builder, DiagramNode node, Object mode) {
    return java.awt.Color.LIGHT_GRAY;
  }
}
