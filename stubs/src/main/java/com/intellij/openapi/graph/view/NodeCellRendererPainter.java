// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.view;

/** Paints nodes with a cell renderer. */
public class NodeCellRendererPainter {
  /** The key of the data that the renderer reads per node. */
  public static final Object USER_DATA_MAP = "NodeCellRendererPainter#USER_DATA_MAP";
}
