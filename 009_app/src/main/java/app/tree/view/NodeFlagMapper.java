/*
 * Exposes the resolver's flag for each item as a data mapper. getBool returns it as a primitive
 * and get returns it boxed; each call casts the key to Item and asks the resolver again.
 */
package app.tree.view;

import app.data.DataMapper;
import app.graph.Item;

/**
 * Maps each node to its flag from the resolver.
 */
class NodeFlagMapper extends DataMapper {
  private final Resolver resolver;

  NodeFlagMapper(final Resolver resolver) {
    this.resolver = resolver;
  }

  public boolean getBool(final Object nodeOrEdge) {
    return resolver.isFlagged((Item) nodeOrEdge);
  }
  
  public Object get(final Object nodeOrEdge) {
    return resolver.isFlagged((Item) nodeOrEdge) ? Boolean.TRUE : Boolean.FALSE;
  }
}
