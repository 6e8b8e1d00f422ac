// Stand-in for the host platform: only what the parts call.
package com.intellij.diagram;

import java.awt.Shape;

/** A relationship of a diagram with its arrows and labels, none unless overridden. */
public class DiagramRelationshipInfoAdapter implements DiagramRelationshipInfo {
  private final String myName;

  public DiagramRelationshipInfoAdapter(String name) {
    myName = name;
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
