// Stand-in for the host platform: only what the parts call.
package com.intellij.diagram;

public interface DiagramRelationshipInfo {
  DiagramRelationshipInfo NO_RELATIONSHIP = new DiagramRelationshipInfo() {};

  /** The arrow shapes (the stand-in draws none, so they are marker shapes). */
  java.awt.Shape NONE = new java.awt.Rectangle();
  java.awt.Shape STANDARD = new java.awt.Rectangle(1, 1);
  java.awt.Shape DIAMOND = new java.awt.Rectangle(2, 2);
  java.awt.Shape WHITE_DELTA = new java.awt.Rectangle(3, 3);
}
