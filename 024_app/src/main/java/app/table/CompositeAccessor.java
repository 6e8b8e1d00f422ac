package app.table;

final class CompositeAccessor implements app.graph.DataAccessor {
  private app.graph.NodePropertyMap nodeFacade;

  private app.graph.EdgePropertyMap edgeFacade;

  /**
   * Creates an accessor that answers node keys from the node map and edge keys from the edge map.
   * @param nodes    the facade for node properties.
   * @param edges    the facade for edge properties.
   */
  CompositeAccessor(app.graph.NodePropertyMap nodes, app.graph.EdgePropertyMap edges) {
    this.nodeFacade = nodes;
    this.edgeFacade = edges;
  }

  /**
   * Node keys are answered by the node map and edge keys by the edge map. Any other key gives
   * null.
   */
  public Object get(Object key) {
    return (key instanceof app.graph.GraphNode) ?
            nodeFacade.get(key)
            : (key instanceof app.graph.GraphEdge ? edgeFacade.get(key) : null);
  }

  /**
   * Keys that are neither nodes nor edges give false.
   */
  public boolean getBool(Object key) {
    return (key instanceof app.graph.GraphNode) ?
            nodeFacade.getBool(key)
            : (key instanceof app.graph.GraphEdge ? edgeFacade.getBool(key) : false);
  }

  /**
   * Keys that are neither nodes nor edges give 0.
   */
  public double getDouble(Object key) {
    return (key instanceof app.graph.GraphNode) ?
            nodeFacade.getDouble(key)
            : (key instanceof app.graph.GraphEdge ? edgeFacade.getDouble(key) : 0);
  }

  /**
   * Keys that are neither nodes nor edges give 0.
   */
  public int getInt(Object key) {
    return (key instanceof app.graph.GraphNode) ?
            nodeFacade.getInt(key)
            : (key instanceof app.graph.GraphEdge ? edgeFacade.getInt(key) : 0);
  }
}
