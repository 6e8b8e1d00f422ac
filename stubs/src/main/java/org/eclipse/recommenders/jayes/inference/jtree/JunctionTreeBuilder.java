// Stand-in for the host platform: only what the parts call.
package org.eclipse.recommenders.jayes.inference.jtree;

import org.eclipse.recommenders.jayes.util.triangulation.MinDegree;

public class JunctionTreeBuilder {
  private final MinDegree heuristic;

  protected JunctionTreeBuilder(MinDegree heuristic) {
    this.heuristic = heuristic;
  }

  public static JunctionTreeBuilder forHeuristic(MinDegree heuristic) {
    return new JunctionTreeBuilder(heuristic);
  }
}
