// Stand-in for the host platform: only what the parts call.
package com.intellij.diagram;

import java.awt.Shape;

/** A relationship of a diagram with its arrows and labels, none unless overridden. */
public class DiagramRelationshipInfoAdapter implements DiagramRelationshipInfo {
  private final String myName;

  private com.intellij.diagram.presentation.DiagramLineType myLineType = com.intellij.diagram.presentation.DiagramLineType.SOLID;
  private String myLabel;

  public DiagramRelationshipInfoAdapter(String name) {
    myName = name;
  }

  /** A relationship drawn with the line type and labelled. */
  public DiagramRelationshipInfoAdapter(String name, com.intellij.diagram.presentation.DiagramLineType lineType, String label) {
    myName = name;
    myLineType = lineType;
    myLabel = label;
  }

  public com.intellij.diagram.presentation.DiagramLineType getLineType() {
    return myLineType;
  }

  public String getLabel() {
    return myLabel;
  }

  public String getName() {
    return myName;
  }

  public Shape getStartArrow() {
    return NONE;
  }

  public Shape getEndArrow() {
    return NONE;
  }

  public String getFromLabel() {
    return null;
  }

  public String getToLabel() {
    return null;
  }
}
