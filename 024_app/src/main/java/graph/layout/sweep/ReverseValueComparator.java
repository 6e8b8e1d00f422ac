/*
 * Sorts weighted items by descending value by negating the ascending comparison, so an item valued
 * 5 precedes one valued 2.
 */
package graph.layout.sweep;

import java.util.Comparator;

// Note the reverse order of values!!!
class ReverseValueComparator
  implements Comparator
{
  private final ValueRanking outer;

  ReverseValueComparator(ValueRanking outer) {
    this.outer = outer;
  }

  public int compare(Object o1, Object o2) {
    return -Doubles.compare(((WeightedItem)o1).getValue(),
        ((WeightedItem)o2).getValue());
  }
}
