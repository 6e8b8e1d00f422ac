// Stand-in for the host platform: only what the parts call.
package graph.layout;

/** A layout step that may wrap another, which it runs in its own turn. */
public class AbstractLayout implements Layouter {
  private Layouter wrapped;

  public AbstractLayout() {
  }

  public AbstractLayout(Layouter wrapped) {
    this.wrapped = wrapped;
  }

  public Layouter wrapped() {
    return wrapped;
  }

  public void setWrapped(Layouter wrapped) {
    this.wrapped = wrapped;
  }

  public boolean canLayout(DataProvider graph) {
    return wrapped == null || wrapped.canLayout(graph);
  }

  public void doLayout(DataProvider graph) {
    if (wrapped != null) wrapped.doLayout(graph);
  }
}
