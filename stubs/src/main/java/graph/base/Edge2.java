// Stand-in for the host platform: only what the parts call.
package graph.base;

/** The renamed engine's edge as its edge cursors give it. */
public class Edge2 extends z.x.D {
  public Edge2(z.x.O source, z.x.O target) { super(source, target); }
}
