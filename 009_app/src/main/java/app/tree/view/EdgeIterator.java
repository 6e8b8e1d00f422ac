package app.tree.view;

import app.graph.Item;
import app.graph.Node2;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Abstract iterator class that traverses the edges of an {@link Item} as seen
 * through a {@link GraphView}.
 * @see InEdgeIterator
 * @see OutEdgeIterator
 */
abstract class EdgeIterator implements Iterator {
  /** End indication of Node edges. */
  final Node2 end;

  /** The next top-level edge of the iteration process. */
  Node2 next;

  /** Pending reference for elements placed on lower levels. */
  Node2 pending;

  /** The element returned by the next call to {@link #next()}. */
  Item current;

  /** Whether {@link #current} holds an element. */
  boolean hasCurrent;

  /** Whether the iterator has to advance before an element is returned. */
  private boolean started;

  /** Storage for the expected modCount value of the graph view. */
  private final int expectedModCount;

  /** The <code>GraphView</code> which this iterator traverses. */
  private final GraphView view;

  /**
   * Basic constructor.
   * @param view  the graph view
   * @param item  the item over whose edges this iterator traverses
   */
  EdgeIterator(GraphView view, Item item) {
    this.view = view;
    this.end = item.edgeAnchor();
    // next starts at end, so iteration stops once the pending chain runs out, unless advance has
    // moved next elsewhere.
    this.next = this.end;
    // Any change to the view after this point makes hasNext and next throw
    // ConcurrentModificationException.
    this.expectedModCount = GraphView.modCount(view);
    // While started is true, the next hasNext or next call advances before it answers.
    this.started = true;
    this.hasCurrent = false;
  }

  /**
   * Returns the first edge to visit for the given item.
   * @param item the item
   * @return the first edge, or null
   */
  abstract Node2 firstEdge(Item item);

  /**
   * Returns the edge following the given one.
   * @param edge the current edge
   * @return the following edge, or null
   */
  abstract Node2 nextEdge(Node2 edge);

  /**
   * Advances this iterator.
   */
  abstract void advance();

  /**
   * Advances at most once per element, so repeated calls without next give the same answer.
   */
  public boolean hasNext() {
    this.checkForComodification();
    return this.fetchNext();
  }

  public Object next() {
    try {
      this.checkForComodification();
      if (this.fetchNext()) {
        // Makes the following call advance past the element just returned.
        this.started = true;
        return this.current;
      } else {
        throw new NoSuchElementException();
      }
    } catch (NoSuchElementException nsee) {
      throw nsee;
    }
  }

  public void remove() {
    throw new UnsupportedOperationException();
  }

  /**
   * Checks for concurrent modifications.
   */
  private void checkForComodification() {
    try {
      if (GraphView.modCount(this.view) != this.expectedModCount) {
        throw new ConcurrentModificationException();
      }
    } catch (NoSuchElementException nsee) {
      throw nsee;
    }
  }

  /**
   * Advances if needed and tells whether an element is available.
   */
  private boolean fetchNext() {
    try {
      if (this.started) {
        advance();
        this.started = false;
      }
    } catch (NoSuchElementException nsee) {
      throw nsee;
    }
    return this.hasCurrent;
  }
}
