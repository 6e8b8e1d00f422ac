/*
 * Keeps a tree of partition ids as a map from each vertex to its set of children, plus a reverse
 * map from child to parent, where 0 (NO_PARENT) means no parent. addEdge fills both maps and
 * removeEdges drops a whole subtree. serialize turns the edges into sorted text such as
 * "1$2$3$&2$5$&" for edges 1→2, 1→3 and 2→5, and deserialize reads that text back. Any lookup
 * through getChildren creates an empty child set as a side effect, and serialize skips such sets.
 */
package com.intellij.database.dialects.greenplum.model.properties;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.TLongHashSet;
import gnu.trove.TLongLongHashMap;
import gnu.trove.TLongObjectHashMap;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GPlumPartitionTree {
  public static final long NO_PARENT = 0L;
  private static final String CHILD_SEPARATOR = "$";
  private static final String VERTEX_SEPARATOR = "&";
  /**
   * Sets are created lazily by getChildren, so a vertex can map to an empty set without having any
   * children.
   */
  private final TLongObjectHashMap<TLongHashSet> myAdjacencyList = new TLongObjectHashMap<>();
  private final TLongLongHashMap myParents = new TLongLongHashMap();

  public void addEdge(long parent, long child) {
    getChildren(parent).add(child);
    myParents.put(child, parent);
  }

  /**
   * Removes the subtree below vertex depth-first, then the vertex's own child set, then unlinks
   * the vertex from its parent's set.
   */
  public void removeEdges(long vertex) {
    for (Long child : getChildrenAsArray(vertex)) {
      removeEdges(child);
    }
    myAdjacencyList.remove(vertex);

    // Trove returns 0 for an absent key, so a vertex never added as a child reads as NO_PARENT and
    // no parent set is touched.
    long parent = myParents.get(vertex);
    if (parent != NO_PARENT) {
      getChildren(parent).remove(vertex);
    }
  }

  public long getParent(long vertex) {
    return myParents.get(vertex);
  }

  /**
   * @return string contains information about all edge in the tree
   */
  @Nullable
  public String serialize() {
    if (myAdjacencyList.isEmpty()) return null;

    StringBuilder result = new StringBuilder();
    // Parents and children are both sorted so that equal trees always produce the same string.
    long[] parents = myAdjacencyList.keys();
    Arrays.sort(parents);
    for (long parent : parents) {
      long[] children = getChildrenAsArray(parent);
      if (children.length == 0) continue;
      Arrays.sort(children);
      result.append(parent).append(CHILD_SEPARATOR);
      for (long child : children) {
        result.append(child).append(CHILD_SEPARATOR);
      }
      result.append(VERTEX_SEPARATOR);
    }

    return result.toString();
  }

  /**
   * If tree was read incorrectly new state of the tree will be completely clear.
   *
   * @param representation string contains information about tree to deserialize
   * @see #serialize()
   */
  public void deserialize(@Nullable String representation) {
    // Edges are added to the current state, which is not cleared first; a null representation
    // leaves the tree unchanged.
    if (representation == null) return;
    List<String> vertices = StringUtil.split(representation, VERTEX_SEPARATOR);
    for (String vertex : vertices) {
      if (StringUtil.isEmptyOrSpaces(vertex)) continue;

      List<String> elements = StringUtil.split(vertex, CHILD_SEPARATOR);
      String parentString = ContainerUtil.getFirstItem(elements);
      // A chunk without a parent id, or any id that Long.parseLong rejects, clears both maps and
      // throws IllegalStateException, which ends the loop.
      if (parentString == null) {
        clearAndReportError();
        return;
      }

      try {
        long parent = Long.parseLong(parentString);
        for (int i = 1; i < elements.size(); i++) {
          String childString = elements.get(i);
          if (StringUtil.isEmptyOrSpaces(childString)) continue;
          long child = Long.parseLong(childString);
          addEdge(parent, child);
        }
      }
      catch (NumberFormatException e) {
        clearAndReportError();
      }
    }
  }


  public long[] getChildrenAsArray(long vertex) {
    return getChildren(vertex).toArray();
  }

  @NotNull
  private TLongHashSet getChildren(long vertex) {
    if (!myAdjacencyList.containsKey(vertex)) {
      myAdjacencyList.put(vertex, new TLongHashSet());
    }

    return myAdjacencyList.get(vertex);
  }

  private void clearAndReportError() {
    myAdjacencyList.clear();
    myParents.clear();

    throw new IllegalStateException("Failed to read partitions tree");
  }
}
