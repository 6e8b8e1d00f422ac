package com.intellij.dsm.model.classes;

import com.intellij.dsm.model.DsmTreeStructure;
import com.intellij.openapi.util.Couple;
import com.intellij.openapi.util.Pair;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.Icon;

import org.gga.graph.maps.DataGraph;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Builds the node tree from the top down. The first splitter cuts the whole graph into groups; a
 * group that carries node data becomes a tree node and is cut again by the same splitter, a group
 * without data is handed to the next splitter at the same level, and after the last splitter every
 * member becomes a leaf. Siblings are ordered by NodePartitioner: getRawChildren holds the ordered
 * nodes, getChildren the same with each cycle wrapped in one cycle node.
 */
public abstract class TopToBottomTreeStructure<N> implements DsmTreeStructure<N> {
  private final DataGraph<N, Integer> myGraph;
  private final TreeSplitter<N>[] mySplitters;
  private final List<TreeStructureListener> myListeners = ContainerUtil.createLockFreeCopyOnWriteList();
  private TreeNode<N> myRoot;

  @SafeVarargs
  protected TopToBottomTreeStructure(@NotNull DataGraph<N, Integer> graph, TreeSplitter<N>... splitters) {
    myGraph = graph;
    mySplitters = splitters;
  }

  protected abstract String getLeafShortName(N n);

  @NotNull
  protected abstract String getLeafFullName(N n);

  @Nullable
  protected Icon getLeafIcon(N n) {
    return null;
  }

  @Override
  public synchronized TreeNode<N> getRootNode() {
    if (myRoot == null) {
      InnerNode root = new InnerNode(null, new NodeData("", "", null));
      root.setChildren(buildChildren(root, n -> true, 0, null));
      myRoot = root;
    }
    return myRoot;
  }

  @Override
  public DataGraph<N, Integer> getGraph() {
    return myGraph;
  }

  @Override
  public void addTreeStructureListener(TreeStructureListener listener) {
    myListeners.add(listener);
  }

  private List<NodeImpl<N>> buildChildren(NodeImpl<N> parent, Predicate<N> members, int splitterIndex, @Nullable NodeData parentData) {
    List<NodeImpl<N>> result = new ArrayList<>();
    if (splitterIndex >= mySplitters.length) {
      for (int i = 0; i < myGraph.V(); i++) {
        N n = myGraph.getNode(i);
        if (members.test(n)) result.add(new LeafNode(parent, n, i));
      }
      return result;
    }
    for (Pair<Predicate<N>, NodeData> group : mySplitters[splitterIndex].split(myGraph, members, parentData)) {
      NodeData data = group.second;
      // A group that repeats its parent (the default package under the root) would be cut the same
      // way without end, so it is passed on like a group without data.
      if (data == null || (parentData != null && data.myFullName.equals(parentData.myFullName))) {
        result.addAll(buildChildren(parent, group.first, splitterIndex + 1, null));
      }
      else {
        InnerNode node = new InnerNode(parent, data);
        node.setChildren(buildChildren(node, group.first, splitterIndex, data));
        result.add(node);
      }
    }
    return result;
  }

  /**
   * Cuts the members of one tree node into groups.
   */
  public interface TreeSplitter<N> {
    /**
     * Each pair is a group's membership test and the data of the node it becomes, or null when the
     * group goes on to the next splitter.
     */
    List<Pair<Predicate<N>, NodeData>> split(DataGraph<N, Integer> dataGraph, Predicate<N> memberFunction, @Nullable NodeData parentData);
  }

  /**
   * What a group node shows.
   */
  public static class NodeData {
    final String myShortName;
    final String myFullName;
    final Icon myIcon;

    protected NodeData(String shortName, String fullName, @Nullable Icon icon) {
      myShortName = shortName;
      myFullName = fullName;
      myIcon = icon;
    }
  }

  private class LeafNode extends NodeImpl<N> {
    private final N myData;
    private final int myIndex;

    LeafNode(NodeImpl<N> parent, N data, int index) {
      super(parent);
      myData = data;
      myIndex = index;
    }

    @Override
    public boolean isLeaf() {
      return true;
    }

    @Override
    public N getLeafData() {
      return myData;
    }

    @Override
    public int getLeafIndex() {
      return myIndex;
    }

    @Override
    @SuppressWarnings("unchecked")
    public TreeNode<N>[] getChildren() {
      return new TreeNode[0];
    }

    @Override
    public TreeNode<N>[] getRawChildren() {
      return getChildren();
    }

    @Override
    public String getShortName() {
      return getLeafShortName(myData);
    }

    @Override
    public String getFullName() {
      return getLeafFullName(myData);
    }

    @Override
    public Couple<Integer> getCycle() {
      return null;
    }

    @Override
    public boolean isAutoExpand() {
      return false;
    }

    @Override
    public Icon getIcon() {
      return getLeafIcon(myData);
    }

    @Override
    public String toString() {
      return getFullName();
    }
  }

  private class InnerNode extends NodeImpl<N> {
    private final NodeData myData;
    private NodeImpl<N>[] myRawChildren;
    private NodeImpl<N>[] myChildren;

    InnerNode(@Nullable NodeImpl<N> parent, NodeData data) {
      super(parent);
      myData = data;
    }

    @SuppressWarnings("unchecked")
    void setChildren(List<NodeImpl<N>> children) {
      NodeImpl<N>[] nodes = children.toArray(new NodeImpl[0]);
      myRawChildren = nodes.length == 0 ? nodes : NodePartitioner.sort(nodes, myGraph);
      myChildren = myRawChildren.length == 0 ? myRawChildren : NodePartitioner.partition(myRawChildren.clone(), myGraph, this);
    }

    @Override
    public boolean isLeaf() {
      return false;
    }

    @Override
    public N getLeafData() {
      throw new UnsupportedOperationException("not a leaf: " + this);
    }

    @Override
    public int getLeafIndex() {
      throw new UnsupportedOperationException("not a leaf: " + this);
    }

    @Override
    public TreeNode<N>[] getChildren() {
      return myChildren;
    }

    @Override
    public TreeNode<N>[] getRawChildren() {
      return myRawChildren;
    }

    @Override
    public String getShortName() {
      return myData.myShortName;
    }

    @Override
    public String getFullName() {
      return myData.myFullName;
    }

    @Override
    public Couple<Integer> getCycle() {
      return null;
    }

    @Override
    public boolean isAutoExpand() {
      return false;
    }

    @Override
    public Icon getIcon() {
      return myData.myIcon;
    }

    @Override
    public String toString() {
      return getFullName();
    }
  }
}
