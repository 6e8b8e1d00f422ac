/*
 * Static recursive helpers over DsmTreeStructure subtrees, each stopping at leaves. They count
 * leaves or cycles, collect leaf nodes or their data into caller-supplied sets, write a value into
 * an array slot for each leaf, and join short names. The private constructor keeps the class from
 * being instantiated.
 */
package com.intellij.dsm.model;

import java.util.Set;

public class DsmModelUtil {

  private DsmModelUtil() {
  }

  /**
   * Writes fillValue at the leaf index of every leaf under node; vertexMap must be longer than the
   * largest of these indices.
   */
  public static void fillLeafMap(DsmTreeStructure.TreeNode node, int fillValue, int[] vertexMap) {
    if (node.isLeaf()) {
      vertexMap[node.getLeafIndex()] = fillValue;
      return;
    }
    for (Object o : node.getRawChildren()) {
      DsmTreeStructure.TreeNode child = (DsmTreeStructure.TreeNode)o;
      fillLeafMap(child, fillValue, vertexMap);
    }
  }

  public static <N> void collectLeaves(DsmTreeStructure.TreeNode<N> node, Set<? super DsmTreeStructure.TreeNode<N>> leaves) {
    if (node.isLeaf()) {
      leaves.add(node);
      return;
    }
    for (DsmTreeStructure.TreeNode<N> child : node.getRawChildren()) {
      collectLeaves(child, leaves);
    }
  }

  
  public static <N> int countLeaves(DsmTreeStructure.TreeNode<N> node) {
    if (node.isLeaf()) {
      return 1;
    }
    int count = 0;
    for (DsmTreeStructure.TreeNode<N> child : node.getRawChildren()) {
      count += countLeaves(child);
    }
    return count;
  }

  /**
   * Leaves count zero, and each inner node with a non-null cycle adds one; e.g. a root with a
   * cycle and one child with a cycle gives 2. Unlike the other helpers, this walks getChildren
   * rather than getRawChildren.
   */
  public static <N> int countCycles(DsmTreeStructure.TreeNode<N> node) {
    if (node.isLeaf()) {
      return 0;
    }
    int count = 0;
    if (node.getCycle() != null) { 
      count++;
    }
    for (DsmTreeStructure.TreeNode<N> child : node.getChildren()) {
      count += countCycles(child);
    }
    return count;
  }

  public static <N> void collectLeafData(DsmTreeStructure.TreeNode<N> node, Set<? super N> leaves) {
    if (node.isLeaf()) {
      leaves.add(node.getLeafData());
      return;
    }
    for (DsmTreeStructure.TreeNode<N> child : node.getRawChildren()) {
      collectLeafData(child, leaves);
    }
  }

  public static <N> void collectLeafData(Set<? extends DsmTreeStructure.TreeNode<N>> nodes, Set<? super N> leaves) {
    for (DsmTreeStructure.TreeNode<N> treeNode : nodes) {
      collectLeafData(treeNode, leaves);
    }
  }

  /**
   * Joins short names with ", " in the set's iteration order; an empty set gives an empty string.
   */
  public static <N> String getShortName(Set<? extends DsmTreeStructure.TreeNode<N>> nodes) {
    String result = "";
    for (DsmTreeStructure.TreeNode<N> node : nodes) {
      if (result.length() > 0) {
        result += ", ";
      }
      result += node.getShortName();
    }
    return result;
  }
}
