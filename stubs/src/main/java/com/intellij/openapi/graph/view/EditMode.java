// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.view;

import com.intellij.openapi.graph.base.Edge;
import com.intellij.openapi.graph.base.Node;

import java.util.EventObject;

/** The main editing mode of a view, with the settings of what it allows. */
public class EditMode extends ViewMode {
  private ViewMode editNodeMode;
  private boolean assignNodeLabel;
  private boolean resizeNodes;
  private boolean nodeCreation;
  private boolean edgeCreation;
  private boolean moveLabels;
  private boolean movePorts;
  private boolean moveSelection;
  private boolean movingWithPopup;
  private boolean nodeTips;
  private boolean edgeTips;

  public String getNodeTip(Node node) {
    return null;
  }

  public String getEdgeTip(Edge edge) {
    return null;
  }

  /**
   * Here no editor is opened, the edit-node mode is never used and the result is always false,
   * where the platform's mode starts editing the node.
   */
  public boolean editNode(Node node, EventObject e) {
    return false;
  }

  public ViewMode getEditNodeMode() {
    return editNodeMode;
  }

  public void setEditNodeMode(ViewMode mode) {
    editNodeMode = mode;
  }

  public void assignNodeLabel(boolean b) {
    assignNodeLabel = b;
  }

  public void allowResizeNodes(boolean b) {
    resizeNodes = b;
  }

  public void allowNodeCreation(boolean b) {
    nodeCreation = b;
  }

  public boolean isNodeCreationAllowed() {
    return nodeCreation;
  }

  public void allowEdgeCreation(boolean b) {
    edgeCreation = b;
  }

  public boolean isEdgeCreationAllowed() {
    return edgeCreation;
  }

  public void allowMoveLabels(boolean b) {
    moveLabels = b;
  }

  public void allowMovePorts(boolean b) {
    movePorts = b;
  }

  public void allowMoveSelection(boolean b) {
    moveSelection = b;
  }

  public void allowMovingWithPopup(boolean b) {
    movingWithPopup = b;
  }

  public void showNodeTips(boolean b) {
    nodeTips = b;
  }

  public void showEdgeTips(boolean b) {
    edgeTips = b;
  }
}
