package app.tree.view;

import app.data.DataMapper;
import app.graph.Item;

/**
 * Maps each node to its attribute from the resolver.
 */
class NodeAttributeMapper extends DataMapper {
  private final Resolver resolver;

  NodeAttributeMapper(final Resolver resolver) {
    this.resolver = resolver;
  }

  /**
   * A non-null argument that is not an Item throws ClassCastException.
   */
  public Object get(final Object nodeOrEdge) {
    return resolver.attributeOf((Item) nodeOrEdge);
  }
}
