// Stand-in for the host platform: only what the parts call.
package com.intellij.diagram;

public interface DiagramRelationshipInfo {
  DiagramRelationshipInfo NO_RELATIONSHIP = new DiagramRelationshipInfo() {};
}
