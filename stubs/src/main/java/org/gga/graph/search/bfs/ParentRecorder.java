// Stand-in for the host platform: only what the parts call.
// (org.gga: an outside graph library that no registry serves; a small working replacement.)
package org.gga.graph.search.bfs;

import java.util.Arrays;

/** Records, for each vertex that a search reaches, the vertex it was reached from (-1 for the start and the rest). */
public class ParentRecorder {
  private final int[] parents;

  public ParentRecorder(int[] parents) {
    this.parents = parents;
    Arrays.fill(parents, -1);
  }

  public void treeEdge(int from, int to) {
    parents[to] = from;
  }
}
