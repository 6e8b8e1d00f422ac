// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.treeStructure;

import com.intellij.ide.util.treeView.NodeDescriptor;

import java.util.Comparator;

/** Orders tree nodes by their text (the stand-in's nodes carry no weights). */
public class WeightBasedComparator implements Comparator<NodeDescriptor<?>> {
  public static final WeightBasedComparator INSTANCE = new WeightBasedComparator();

  @Override
  public int compare(NodeDescriptor<?> o1, NodeDescriptor<?> o2) {
    return String.valueOf(o1).compareTo(String.valueOf(o2));
  }
}
