// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph;

import com.intellij.openapi.graph.view.Graph2D;

/** Writes a graph as SVG: a renderer the stand-in does not have, so it writes nothing. */
public class GraphSvgExporter {
  private static final GraphSvgExporter INSTANCE = new GraphSvgExporter();

  public static GraphSvgExporter getGraphSvgExporter() {
    return INSTANCE;
  }

  public void exportToSvg(Graph2D graph, String path, String format) throws java.io.IOException {
  }
}
