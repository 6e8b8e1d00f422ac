// Stand-in for the host platform: only what the parts call.
package com.intellij.diagram.presentation;

/** How an edge's line is drawn. */
public enum DiagramLineType {
  SOLID, DASHED, DOTTED
}
