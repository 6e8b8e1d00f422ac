package app.tree.view;

import app.graph.Item;
import app.table.NodeIndex;

import java.util.Comparator;

/**
 * <code>LabelComparator</code> is a {@link java.util.Comparator} that puts
 * non-group items before group items and orders items of the same kind by
 * their labels.
 */
class LabelComparator implements Comparator {
  /** The graph view used to classify the items. */
  GraphView graph;

  /**
   * Basic constructor.
   * @param graph the graph view used to classify the items
   */
  LabelComparator(GraphView graph) {
    this.graph = graph;
  }

  public int compare(Object o1, Object o2) {
    // convert to items
    Item i1 = (Item)o1;
    Item i2 = (Item)o2;
    // determine the group state of both
    boolean t1 = this.graph.isGroup(i1);
    boolean t2 = this.graph.isGroup(i2);
    // quickly disambiguate groups and leaves
    if (t1 && !t2) {
      return 1;
    } else if (!t1 && t2) {
      return -1;
    }
    // snag the labels
    String l1 = ((NodeIndex)i1.owner()).labelOf(i1);
    String l2 = ((NodeIndex)i2.owner()).labelOf(i2);
    // both are either groups or both are leaves
    if (t1 == t2) {
      // Ordering is String.compareTo, so it is case-sensitive by UTF-16 value: "B" sorts before
      // "a". A null l1 throws NullPointerException.
      return l1.compareTo(l2);
    }
    // should never get here
    return 0;
  }
} // LabelComparator
