// Stand-in for the host platform: only what the parts call.
package graph.layout;

/** A layout step run on a layout graph. */
public interface Layouter {
  default boolean canLayout(DataProvider graph) {
    return true;
  }

  void doLayout(DataProvider graph);
}
