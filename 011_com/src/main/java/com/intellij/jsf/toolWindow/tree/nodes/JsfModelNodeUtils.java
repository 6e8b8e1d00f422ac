/*
 * Builds collections that keep JSF model element nodes sorted by name, using a comparator that
 * orders names lexicographically.
 */
package com.intellij.jsf.toolWindow.tree.nodes;

import com.intellij.util.containers.SortedList;

import java.util.Collection;
import java.util.Comparator;

public class JsfModelNodeUtils {

  private JsfModelNodeUtils() {
  }

  public static Collection<JsfModelElementNode> createSortedList() {
    return new SortedList<JsfModelElementNode>(JsfModelNodeUtils.getJsfModelElementComparator());
  }

  private static Comparator<JsfModelElementNode> getJsfModelElementComparator() {
    return new Comparator<JsfModelElementNode>() {
      public int compare(final JsfModelElementNode o1, final JsfModelElementNode o2) {
        // Returns 0, meaning equal, when either node is invalid or either name is null, so such
        // nodes have no defined place. Otherwise "alpha" sorts before "beta" by String.compareTo.
        if (!o1.isValid() || !o2.isValid()) {
          return 0;
        }
        final String oName1 = o1.getActualNodeName();
        final String oName2 = o2.getActualNodeName();

        if (oName1 != null && oName2 != null) {
          return oName1.compareTo(oName2);
        }
        return 0;
      }
    };
  }

}
