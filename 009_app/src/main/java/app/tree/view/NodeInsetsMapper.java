/*
 * Looks up each item's insets in the layout through its realizer map. When the layout has none, it
 * returns a shared default of 15 on every side.
 */
package app.tree.view;

import app.data.DataMapper;
import app.geom.Insets;
import app.graph.Item;

/**
 * Provides the insets of each node, falling back to default insets.
 */
class NodeInsetsMapper extends DataMapper {
  private final InsetsLayout layout;
  private final Insets defaultInsets;

  NodeInsetsMapper(final InsetsLayout layout) {
    this.layout = layout;
    // The same object is returned for every item that has no insets of its own.
    this.defaultInsets = new Insets(15.0, 15.0, 15.0, 15.0);
  }

  public Object get(final Object nodeOrEdge) {
    final Insets insets = layout.insetsOf(InsetsLayout.realizerMap(layout),
        (Item) nodeOrEdge);

    if (insets != null) {
      return insets;
    } else {
      return defaultInsets;
    }
  }
}
