// Stand-in for the host platform: only what the parts call.
package com.intellij.diagram;

/** The kinds of edges diagrams draw. */
public interface DiagramRelationships {
  DiagramRelationshipInfo DEPENDENCY = new DiagramRelationshipInfo() {
    @Override
    public String toString() {
      return "DEPENDENCY";
    }
  };
}
