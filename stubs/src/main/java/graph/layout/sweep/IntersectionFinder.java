// Stand-in for the host platform: only what the parts call.
package graph.layout.sweep;

import java.util.HashMap;
import java.util.Map;

/** Finds the nodes that overlap: keeps each node's overlapping nodes and their count. */
public class IntersectionFinder {
  private final Map<Object, Object> overlaps = new HashMap<>();
  private int count;

  public static Map<Object, Object> getOverlaps(IntersectionFinder finder) {
    return finder.overlaps;
  }

  public static void incrementCount(IntersectionFinder finder) {
    finder.count++;
  }

  public static int getCount(IntersectionFinder finder) {
    return finder.count;
  }
}
