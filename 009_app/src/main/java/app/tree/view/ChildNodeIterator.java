/*
 * Walks the children of one item with a linked cursor, and for each child returns the value that
 * the resolver's item mapper gives for the cursor's node. The plain moves can run the cursor off
 * either end to null, which hasNext reports. The wrap moves jump back to the first or last child
 * instead.
 */
package app.tree.view;

import app.graph.Item;
import app.graph.ItemIterator;
import app.graph.Node2;

/**
 * Iterates over the items mapped from the children of a node.
 */
final class ChildNodeIterator implements ItemIterator {
  private final Resolver resolver;
  Item node;
  /**
   * Becomes null once a plain move passes an end. currentValue and current would then throw, so
   * check hasNext before reading.
   */
  Node2 cursor;
  
  ChildNodeIterator(final Resolver resolver, final Item key) {
    this.resolver = resolver;
    this.node = key;
    cursor = this.node.firstChild();
  }
  
  public Object currentValue() {
    return Resolver.itemMapper(resolver).get(cursor.getNode());
  }
  
  public void advanceWrap() {
    cursor = cursor.next();
    if (cursor == null) {
      cursor = node.firstChild();
    }
  }

  public void retreatWrap() {
    cursor = cursor.prev();
    if (cursor == null) {
      cursor = node.lastChild();
    }
  }

  public void advance() {
    cursor = cursor.next();
  }
  
  public Item current() {
    return (Item) Resolver.itemMapper(resolver).get(cursor.getNode());
  }

  public boolean hasNext() {
    return (cursor != null);
  }
  
  public void retreat() {
    cursor = cursor.prev();
  }

  public int childCount() {
    return node.childCount();
  }
  
  public void toFirst() {
    cursor = node.firstChild();
  }
  
  public void toLast() {
    cursor = node.lastChild();
  }
}
