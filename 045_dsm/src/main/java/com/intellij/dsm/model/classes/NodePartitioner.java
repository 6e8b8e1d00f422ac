/*
 * Orders and groups sibling tree nodes by the dependencies among their classes. The nodes are
 * first sorted by short name, descending. Then the class graph is collapsed so each node becomes
 * one vertex with summed edge weights, and the strongly connected components of that graph are
 * computed. sort returns the nodes ordered by component. partition also wraps each run of two or
 * more nodes from one component in a CycleTreeNode, which reparents those nodes and reorders them
 * to raise the edge weight running from earlier to later children.
 */
package com.intellij.dsm.model.classes;

import com.intellij.dsm.model.DsmModelUtil;
import com.intellij.dsm.model.DsmTreeStructure;
import com.intellij.openapi.util.Couple;
import com.intellij.openapi.util.Pair;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

import org.gga.graph.Graph;
import org.gga.graph.Morph;
import org.gga.graph.Subgraph;
import org.gga.graph.connection.StrongComponents;
import org.gga.graph.maps.DataGraph;
import org.jetbrains.annotations.NonNls;

class NodePartitioner {
  private NodePartitioner() {}

  /**
   * vertexMap maps each original vertex index to the position in nodes of the node whose leaves
   * contain it, as filled by fillLeafMap. Vertices left at -1 are filtered out, and the labels of
   * edges merged between the same two nodes are summed into one weight.
   */
  private static <N, TNode extends DsmTreeStructure.TreeNode<N>> DataGraph<TNode, Integer> prepareGraphToPartition(TNode[] nodes, DataGraph<N, Integer> dataGraph) {
    int[] vertexMap = new int[dataGraph.V()];
    Arrays.fill(vertexMap, -1);
    for (int i = 0; i < nodes.length; i++) {
      DsmModelUtil.fillLeafMap(nodes[i], i, vertexMap);
    }
    return Morph.morph(dataGraph,
                       v -> nodes[vertexMap[dataGraph.getIndex(v)]],
                       l -> l.stream().mapToInt(Integer::intValue).sum(),
                       v -> vertexMap[dataGraph.getIndex(v)] >= 0,
                       nodes);
  }

  public static <N, TNode extends DsmTreeStructure.TreeNode<N>> TNode[] sort(TNode[] nodes, DataGraph<N, Integer> dataGraph) {
    // A single node has nothing to order, and returning early also skips the in-place name sort.
    if (nodes.length == 1) {
      return nodes;
    }
    SortNode<N, TNode>[] sortNodes = createSortNodes(nodes, getPartitionGraph(nodes, dataGraph));
    List<DsmTreeStructure.TreeNode<N>> result = new ArrayList<>();
    for (SortNode<N, TNode> sortNode : sortNodes) {
      result.add(sortNode.myNode);
    }

    return (TNode[])result.toArray(new NodeImpl[0]);
  }

  private static <N, TNode extends DsmTreeStructure.TreeNode<N>> SortNode<N, TNode>[] createSortNodes(TNode[] nodes, DataGraph<TNode, Integer> dGraphToPartition) {
    Graph graphToPartition = dGraphToPartition.getIntGraph();
    int[] componentMap = new int[graphToPartition.V()];
    // componentMap[v] receives the strong component number of vertex v, and nodes in one
    // dependency cycle share a number.
    StrongComponents.strongComponents(graphToPartition, componentMap, new int[graphToPartition.V()]);

    SortNode<N, TNode>[] sortNodes = new SortNode[nodes.length];
    for (int i = 0; i < nodes.length; i++) {
      TNode node = dGraphToPartition.getNode(i);
      sortNodes[i] = new SortNode<>(node, componentMap[i]);
    }

    Arrays.sort(sortNodes); // sort inside scc parts
    return sortNodes;
  }

  private static <N, TNode extends DsmTreeStructure.TreeNode<N>> DataGraph<TNode, Integer> getPartitionGraph(TNode[] nodes, DataGraph<N, Integer> dataGraph) {
    // Sorts the caller's array in place, descending by short name. This order fixes the node
    // positions that vertexMap refers to.
    Arrays.sort(nodes, (o1, o2) -> - o1.getShortName().compareTo(o2.getShortName()));
    return prepareGraphToPartition(nodes, dataGraph);
  }

  public static <N, TNode extends NodeImpl<N>> TNode[] partition(TNode[] nodes, DataGraph<N, Integer> dataGraph, TNode parent) {
    if (nodes.length == 1) {
      return nodes;
    }
    DataGraph<TNode, Integer> dGraphToPartition = getPartitionGraph(nodes, dataGraph);

    SortNode<N, TNode>[] sortNodes = createSortNodes(nodes, dGraphToPartition);

    List<NodeImpl<N>> result = new ArrayList<>();
    int sccStart = 0;
    // Closes a run whenever the component number changes. For example, components [3, 3, 2, 1, 1]
    // give a cycle of positions 0–1 at i = 2, the lone node 2 at i = 3, and the final run 3–4
    // after the loop.
    for (int i = 0; i < sortNodes.length; i++) {
      SortNode<N, TNode> sortNode = sortNodes[i];

      if (i > 0) {
        int prevCycleIndex = sortNodes[i - 1].myScc;
        int cycleIndex = sortNode.myScc;

        if (prevCycleIndex != cycleIndex) {            // next level
          int cycleLength = i - sccStart;

          if (cycleLength > 1) {
            result.add(new CycleTreeNode<>(sortNodes, sccStart, i - 1, parent, dGraphToPartition));
          }
          else {
            result.add(sortNodes[i - 1].myNode);
          }
          sccStart = i;
        }
      }
    }
    // The last run is never closed inside the loop. It becomes a cycle unless it starts at the
    // final position, that is, unless it holds one node.
    if (sccStart != sortNodes.length - 1) {
      result.add(new CycleTreeNode<>(sortNodes, sccStart, sortNodes.length - 1, parent, dGraphToPartition));
    }
    else {
      result.add(sortNodes[sortNodes.length - 1].myNode);
    }

    return  (TNode[])result.toArray(new NodeImpl[0]);
  }

  /**
   * Orders by component number with higher numbers first, and by short name ascending within one
   * component, so the members of a cycle end up adjacent.
   */
  private static class SortNode<N, TNode extends DsmTreeStructure.TreeNode<N>> implements Comparable<SortNode> {
    private final TNode myNode;
    private final int myScc;

    SortNode(TNode node, int scc) {
      myNode = node;
      myScc = scc;
    }

    @Override
    public int compareTo(SortNode o) {
      if (myScc == o.myScc) {
        return myNode.getShortName().compareTo(o.myNode.getShortName());
      }
      return myScc < o.myScc ? 1 : -1;
    }
  }

  /**
   * Parent for the members of one strong component. It takes the nodes
   * sortNodes[startIndex..endIndex], sets itself as their parent, and orders them using only the
   * edges among them.
   */
  private static class CycleTreeNode<N, TNode extends NodeImpl<N>> extends NodeImpl<N> {
    private TNode[] myChildren;

    CycleTreeNode(SortNode<N, TNode>[] sortNodes, int startIndex, int endIndex, DsmTreeStructure.TreeNode<N> parent, DataGraph<TNode, Integer> graph) {
      super(parent);
      myChildren = (TNode[])new NodeImpl[endIndex - startIndex + 1];
      for (int i = 0; i < myChildren.length; i++) {
        myChildren[i] = sortNodes[i + startIndex].myNode;
        myChildren[i].setParent(this);
      }
      Set<TNode> nodes = ContainerUtil.set(myChildren);

      Pair<DataGraph<TNode, Integer>, int[]> g = Subgraph.subgraph(
              graph,
              tNode -> nodes.contains(tNode),
              null,
              DataGraph.Implementation.FULL);
      optimizeChildrenOrder(g.first);
    }

    private void optimizeChildrenOrder(DataGraph<TNode, Integer> graph) {
      int n = myChildren.length;
      // data[i][j] holds the edge weight from child i to child j, or 0 where there is no edge.
      int[][] data = new int[n][];
      for (int i = 0; i < n; i++) {
        data[i] = new int[n];
      }
      for (int i = 0; i < myChildren.length; i++) {
        TNode c1 = myChildren[i];
        for (int j = 0; j < myChildren.length; j++) {
          TNode c2 = myChildren[j];
          Integer integer = graph.edge(c1, c2);
          if (integer != null) {
            data[i][j] = integer;
          }
        }
      }

      // Each swap pass costs O(n³) and passes repeat until none gains, so above 50 children a
      // single greedy O(n³) pass is used instead.
      if (n > 50) {
        greedOptimize(n, data);
      } else {
        swapOptimize(n, data);
      }
    }

    private void swapOptimize(int n, int[][] data) {
      // indices[k] is the original row of the child now at position k, so data never needs
      // rebuilding after a swap.
      int[] indices = new int[n];
      for (int i = 0; i < indices.length; i++) {
        indices[i] = i;
      }

      while(true) {
        calcLowerSum(data, indices);
        int gain = 0;
        int r1 = -1;
        int r2 = -1;
        for (int i = 0; i < n; i++) {
          for (int j = i + 1; j < n; j++) {
            // Each pass takes the one swap with the largest positive gain, and ties keep the first
            // pair found. Every accepted swap raises the calcLowerSum total by at least 1, and
            // that total is bounded, so the loop ends.
            int g = reorderGain(i, j, data, indices);
            if (gain < g) {
              gain = g;
              r1 = i;
              r2 = j;
            }
          }
        }

        if (gain > 0) {
          ArrayUtil.swap(myChildren, r1, r2);
          ArrayUtil.swap(indices, r1, r2);
        } else {
          break;
        }
      }
    }

    private void greedOptimize(int n, int[][] data) {
      int[] order = new int[n];
      Arrays.fill(order, -1);
      // Assigns positions one at a time. Each step picks the unplaced child with the largest edge
      // weight towards the other unplaced children, taking the lowest index on ties.
      for (int count = 0; count < n; count++) {
        int maxSum = -1;
        int next = -1;
        for (int i = 0; i < n; i++) {
          if (order[i] < 0) {
            int outboundSum = 0;
            for (int j = 0; j < n; j++) {
              if (j == i) continue;
              if (order[j] < 0) { // j not processed
                outboundSum += data[i][j];
              }
            }
            if (outboundSum > maxSum) {
              maxSum = outboundSum;
              next = i;
            }
          }
        }
        assert (next >= 0);
        order[next] = count;
      }
      TNode[] newChildren = (TNode[])new NodeImpl[n];
      for (int i = 0; i < n; i++) {
        // order[i] is the new position of child i, so this applies the permutation.
        newChildren[order[i]] = myChildren[i];
      }

      myChildren = newChildren;
    }

    /**
     * Sums the data entries over pairs where the first child is placed before the second, reading
     * positions through indices.
     */
    private static int calcLowerSum(int[][] data, int[] indices) {
      int sum = 0;
      for (int i = 0; i < indices.length; i++) {
        for (int j = i + 1; j < indices.length; j++) {
          sum += get(data, i, j, indices);
        }
      }
      return sum;
    }

    // swap sum : units after gain, new lower triangle - old lower triangle
    private static int reorderGain(int i, int j, int[][] data, int[] indices) {
      // Only pairs whose order flips matter: i or j with each v between them, and the pair i, j.
      // For example, with n = 2, data[1][0] = 5 and data[0][1] = 0, the gain is 5 − 0 = 5, so the
      // two children swap; the next pass then yields −5 and stops.
      int upperSum = 0;
      int lowerSum = 0;
      for (int v = i + 1; v <= j - 1; v++) {
        upperSum += get(data, v, i, indices);
        upperSum += get(data, j, v, indices);

        lowerSum += get(data, v, j, indices);
        lowerSum += get(data, i, v, indices);
      }
      upperSum += get(data, j, i, indices);
      lowerSum += get(data, i, j, indices);

      return upperSum - lowerSum;
    }

    private static int get(int[][] data, int i, int j, int[] indices) {
      return data[indices[i]][indices[j]];
    }

    @Override
    public boolean isLeaf() {
      return false;
    }

    @Override
    public N getLeafData() {
      throw new UnsupportedOperationException("Method getLeafData not implemented in " + getClass());
    }

    @Override
    public int getLeafIndex() {
      throw new UnsupportedOperationException("Method getLeafIndex not implemented in " + getClass());
    }

    @Override
    public DsmTreeStructure.TreeNode<N>[] getChildren() {
      return myChildren;
    }

    @Override
    public DsmTreeStructure.TreeNode<N>[] getRawChildren() {
      return getChildren();
    }

    @Override
    public String getShortName() {
      return "<->";
    }

    @Override
    public String getFullName() {
      return toString();
    }

    @Override
    public Couple<Integer> getCycle() {
      // The cycle spans every child, from index 0 to length − 1.
      return Couple.of(0, myChildren.length - 1);
    }

    @Override
    @NonNls
    public String toString() {
      return "Cycle";
    }

    @Override
    public boolean isAutoExpand() {
      return true;
    }

    @Override
    public Icon getIcon() {
      return null;
    }
  }
}
