// Stand-in for the host platform: only what the parts call.
package app.layout;

/** A layout stage: it runs its core layouter in its turn. */
public class LayoutStage implements Layouter {
  private Layouter core;

  public void setCoreLayouter(Layouter core) {
    this.core = core;
  }

  public Layouter getCoreLayouter() {
    return core;
  }

  public boolean canLayout(LayoutGraph graph) {
    return core == null || core.canLayout(graph);
  }

  public void doLayout(LayoutGraph graph) {
    if (core != null) core.doLayout(graph);
  }
}
