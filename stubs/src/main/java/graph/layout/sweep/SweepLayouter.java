// Stand-in for the host platform: only what the parts call.
package graph.layout.sweep;

import graph.layout.AbstractLayout;
import graph.layout.DataProvider;

/** The sweep router itself, which no part holds. */
public class SweepLayouter extends AbstractLayout {
  byte mode;

  public static void setMode(SweepLayouter layouter, byte mode) {
    layouter.mode = mode;
  }

  public static void layoutWithMatrix(SweepLayouter layouter, DataProvider graph, byte[] adjacency) {
  }
}
