/*
 * Answers an item's size from the realizer that the node index holds for it. When that realizer is
 * null, it returns a shared zero-by-zero size.
 */
package app.tree.view;

import app.data.DataMapper;
import app.geom.Sizes;
import app.graph.Item;
import app.table.NodeIndex;
import app.tree.NodeRealizer;

/**
 * Simple implementation of a size mapper.
 */
public class NodeSizeMapper extends DataMapper {
  private final NodeIndex graph;
  /**
   * The same instance is returned for every item that lacks a realizer.
   */
  private Sizes defaultSize = new Sizes(0.0, 0.0);

  public NodeSizeMapper(final NodeIndex graph) {
    this.graph = graph;
  }

  public Object get(final Object item) {
    final NodeRealizer realizer = graph.realizerFor((Item) item).realizer();
    if (realizer != null) {
      return realizer.getSize();
    }
    return defaultSize;
  }
}
