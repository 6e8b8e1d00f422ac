/*
 * Sorts Weighted objects heaviest first by negating Doubles.compare on their weights; any other
 * argument type causes a ClassCastException.
 */
package graph.layout.sweep;

import graph.geom.Weighted;

import java.util.Comparator;

class DescendingComparator implements Comparator {

  private final SweepLayout owner;

  DescendingComparator(SweepLayout owner) {
    this.owner = owner;
  }

  public int compare(Object a, Object b) {
    return - Doubles.compare(((Weighted)a).weight(), ((Weighted)b).weight());
  }

}
