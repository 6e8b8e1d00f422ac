/*
 * An edge that can carry a RenderItem: it binds the item on construction, gives a copied item to
 * copies made inside a Graph, and releases the item when the edge is removed.
 */
package app.table;

class EdgeRealizerProxy extends b.graph.Edge {
  /**
   * Stays null when built without a render item; every use checks for null.
   */
  RenderItem realizer;

  protected EdgeRealizerProxy(Graph graph, b.graph.Node source, b.graph.Edge sourcePort, b.graph.Node target,
      b.graph.Edge targetPort, int sourceId, int targetId, RenderItem realizer) {
    super(graph, source, sourcePort, target, targetPort, sourceId, targetId);
    if (realizer != null) {
      this.realizer = realizer;
      realizer.bind(this);
    }
  }

  public Graph getGraph() {
    // The cast requires the owner to be a Graph; any other owner type throws ClassCastException.
    return (Graph) getOwner();
  }

  public b.graph.Edge createCopy(b.graph.BaseGraph container, b.graph.Node source, b.graph.Node target) {
    // A copy into a Graph gets a copied render item but no port edges and zero ids; any other
    // container gets the base copy.
    if (container instanceof Graph)
      return new EdgeRealizerProxy((Graph) container, source, null, target, null, 0, 0,
          this.realizer == null ? null : this.realizer.copy());
    return super.createCopy(container, source, target);
  }

  protected void onRemove() {
    super.onRemove();
    if (realizer != null) realizer.release();
  }
}
