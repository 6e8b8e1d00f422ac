// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util.treeView;

import java.util.Comparator;

/** Keeps nodes in the order their structure gives them: all compare equal, and the sort is stable. */
public class IndexComparator implements Comparator<Object> {
  public static final IndexComparator INSTANCE = new IndexComparator();

  @Override
  public int compare(Object d1, Object d2) {
    return 0;
  }
}
