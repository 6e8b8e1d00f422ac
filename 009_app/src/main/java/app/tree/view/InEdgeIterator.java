package app.tree.view;

import app.graph.Item;
import app.graph.Node2;

/**
 * Edge iteration subclass that provides support for iterating over the
 * in-edges of an {@link Item}.
 */
final class InEdgeIterator extends EdgeIterator {
  /** The <code>GraphView</code> which this iterator traverses. */
  private final GraphView view;

  /**
   * Basic constructor.
   * @param view the graph view
   * @param item the item over whose incoming edges this iterator traverses
   */
  InEdgeIterator(GraphView view, Item item) {
    super(view, item);
    this.view = view;
    // Set after super returns because firstEdge reads this.view, which is still null during the
    // super constructor.
    this.pending = this.firstEdge(item);
  }

  /**
   * Starts at the item's first in-edge and climbs through sources that have edges until one whose
   * parent link is selected. Returns null when the item has degree 0.
   */
  Node2 firstEdge(Item item) {
    // get the parent of this item
    Item p = (Item)GraphView.parentLinks(this.view).get(item);
    // compute the edge to return
    Node2 e = null;
    if (item.degree() > 0) {
      // grab the first element
      e = item.firstInEdge();
      Item src = e.item();
      Item p1 = (Item)GraphView.parentLinks(this.view).get(src);
      // continue until an appropriate parent is found
      while (src.degree() > 0
        && (p1 == null || !this.view.isSelected(p1))) {
        e = src.firstInEdge();
        src = e.item();
        p1 = (Item)GraphView.parentLinks(this.view).get(src);
      }
    }
    return e;
  }

  Node2 nextEdge(Node2 e) {
    return e.nextInEdge();
  }

  /**
   * With nothing pending, iteration either stops at end or takes next as the new top-level edge.
   */
  void advance() {
    // set to the current edge
    Node2 e = this.pending;
    // if null, fetch the next available element
    if (e == null) {
      // if the next edge pointer equals the end element, finish up
      if (this.next == this.end) {
        this.current = null;
        this.hasCurrent = false;
        // and exit
        return;
      }
      // advance to the top level
      this.pending = this.next;
      // grab the current node
      Item src = this.pending.item();
      // retrieve the remapped node
      this.current = (Item)GraphView.parentLinks(this.view).get(src);
      this.hasCurrent = true;
      // set the next edge pointer
      this.next = this.pending.origin().nextIn();
      // get the next edge pointer
      this.pending = this.nextEdge(this.pending);
      // and exit
      return;
    }
    // get the end node of the edge
    Item tgt = e.item();
    // descend if needed
    if (tgt.degree() > 0) {
      // A target with edges whose parent isn't selected is descended into, and pending is
      // restarted from firstEdge.
      Item tgtParent = (Item)GraphView.parentLinks(this.view).get(tgt);
      if (!this.view.isSelected(tgtParent)) {
        this.pending = this.firstEdge(tgt);
      }
    }
    // continue as normal
    Item tgtParent = (Item)GraphView.parentLinks(this.view).get(this.pending.item());
    // The returned element is the parent link of the edge's item, not the item itself.
    this.current = tgtParent;
    this.hasCurrent = true;
    this.next = this.pending.origin().nextIn();
    this.pending = this.nextEdge(this.pending);
  }
}
