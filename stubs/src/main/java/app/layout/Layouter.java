// Stand-in for the host platform: only what the parts call.
package app.layout;

/** A layout step run on a layout graph. */
public interface Layouter {
  default boolean canLayout(LayoutGraph graph) {
    return true;
  }

  void doLayout(LayoutGraph graph);
}
