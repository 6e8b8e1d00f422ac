package app.tree.view;

import app.graph.Item;
import app.graph.Node2;

/**
 * Edge iteration subclass that provides support for iterating over the out-edges
 * of an {@link Item}.
 */
final class OutEdgeIterator extends EdgeIterator {
  /** The <code>GraphView</code> which this iterator traverses. */
  private final GraphView view;

  /**
   * Basic constructor.
   * @param view the graph view
   * @param item the item over whose edges this iterator traverses
   */
  OutEdgeIterator(GraphView view, Item item) {
    super(view, item);
    this.view = view;
    // Set after super returns because firstEdge is called only once this.view is assigned.
    this.pending = this.firstEdge(item);
  }

  Node2 firstEdge(Item item) {
    return item.firstOutEdge();
  }

  Node2 nextEdge(Node2 e) {
    return e.nextOutEdge();
  }

  void advance() {
    // set to the current node
    Node2 e = this.pending;
    // while null, fetch the next available element
    while (e == null) {
      // if the next edge pointer equals the end element, finish up
      if (this.next == this.end) {
        this.current = null;
        this.hasCurrent = false;
        // return
        return;
      }
      // advance to the top level
      this.pending = this.next;
      // set the next pointer
      this.next = this.pending.origin().nextOut();
      // get the next pointer
      this.pending = this.nextEdge(this.pending);
      // use the new edge
      e = pending;
    }
    // grab the current node
    Item src = e.item();
    // get its remapped child/parent
    this.current = (Item)GraphView.parentLinks(this.view).get(src);
    this.hasCurrent = true;
    // set next edge pointer
    if (src.degree() > 0 && !this.view.isSelected(this.current)) {
      this.next = this.pending;
      this.pending = this.firstEdge(src);
      return;
    }
    // get the next edge target
    this.pending = this.nextEdge(this.pending);
  }
}
