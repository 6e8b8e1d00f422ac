/*
 * Listens to animation events and asks the graph to update its views whenever an event of type 4
 * arrives; other types are ignored.
 */
package app.table;

class GraphEventHandler implements b.anim.AnimationListener {
  private final LayoutOwner owner;
  private final Graph graph;

  GraphEventHandler(LayoutOwner owner, Graph graph) {
    this.owner = owner;
    this.graph = graph;
  }

  public void onAnimationEvent(b.anim.AnimationEvent event) {
    if (event.getType() == 4) {
      graph.updateViews();
    }
  }
}
