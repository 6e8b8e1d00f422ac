package app.table;

/**
 * Holds a graph together with a render state.
 */
final class ViewHandle {
  
  /** The graph. */
  private final Graph view;
  
  /** The render state. */
  private final RenderState handler;
  
  
  /**
   * Creates a new instance for the given graph and render state.
   */
  public ViewHandle(Graph view, RenderState handler) {
    this.view = view;
    this.handler = handler;
  }
  
  /**
   * Returns the graph.
   * 
   * @return the graph
   */
  public Graph getView() {
    return view;
  }
  
  /**
   * Returns the render state.
   * 
   * @return the render state
   */
  public RenderState getHandler() {
    return handler;
  }
}
