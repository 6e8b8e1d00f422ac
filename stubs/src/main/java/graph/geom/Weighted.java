// Stand-in for the host platform: only what the parts call.
package graph.geom;

public interface Weighted {
  double weight();
}
