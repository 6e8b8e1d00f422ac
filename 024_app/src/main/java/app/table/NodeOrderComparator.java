/*
 * Orders path nodes by comparing their order fields with Comparisons.compare; arguments that are
 * not PathNode instances throw ClassCastException.
 */
package app.table;

import java.util.Comparator;

import app.util.Comparisons;

class NodeOrderComparator implements Comparator {

  private final OrderingContext owner;

  NodeOrderComparator( OrderingContext owner ) {
    this.owner = owner;
  }

  public int compare( final Object first, final Object second ) {
    final PathNode p = (PathNode) first;
    final PathNode q = (PathNode) second;
    return Comparisons.compare(p.order, q.order);
  }
}
