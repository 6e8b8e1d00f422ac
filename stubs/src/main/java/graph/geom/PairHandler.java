// Stand-in for the host platform: only what the parts call.
package graph.geom;

public interface PairHandler {
  void handlePair(Object a, Object b);
}
