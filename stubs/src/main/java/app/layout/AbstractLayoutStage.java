// Stand-in for the host platform: only what the parts call.
package app.layout;

/** A layout stage around a core layouter. */
public class AbstractLayoutStage extends LayoutStage {
  /** Runs the core layouter on the graph, where there is one. */
  protected void runCoreLayout(LayoutGraph graph) {
    Layouter core = getCoreLayouter();
    if (core != null) core.doLayout(graph);
  }
}
