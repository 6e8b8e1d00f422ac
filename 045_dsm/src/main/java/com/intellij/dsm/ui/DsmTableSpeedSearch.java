/*
 * Connects IDE speed search to the DSM table. Candidates are each visible row together with its
 * ancestors, excluding the parentless root, and they are matched by short name. Choosing a match
 * replaces the whole selection with a single row selection that spans the visible rows under that
 * node, then scrolls to it.
 */
package com.intellij.dsm.ui;

import com.intellij.dsm.model.DsmTreeStructure;
import com.intellij.ui.SpeedSearchBase;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DsmTableSpeedSearch<N> extends SpeedSearchBase<DsmTableImpl<N>> {
  public DsmTableSpeedSearch(final DsmTableImpl<N> component) {
    super(component);
  }

  protected int getSelectedIndex() {
    final Collection<DsmSelection<N>> selection = getComponent().getSelectionModel().getSelection();
    final DsmSelection<N> firstItem = ContainerUtil.getFirstItem(selection);
    // -1 means nothing to report; with several selections, which one comes first depends on
    // HashSet order.
    if (firstItem == null || firstItem.node1.isEmpty()) return -1;
    return ArrayUtil.indexOf(getAllElements(), ContainerUtil.getFirstItem(firstItem.node1));
  }

  @NotNull
  protected Object[] getAllElements() {
    final DsmTableImpl<N> table = getComponent();
    final List<DsmTreeStructure.TreeNode<N>> rows = table.myCache.myRows;
    // LinkedHashSet removes shared ancestors and keeps first-seen order; parents are inserted
    // before their children.
    final Set<DsmTreeStructure.TreeNode<N>> nodes = new LinkedHashSet<DsmTreeStructure.TreeNode<N>>();
    for (DsmTreeStructure.TreeNode<N> row : rows) {
      addNodeAndParents(row, nodes);
    }
    return nodes.toArray();
  }

  private void addNodeAndParents(final DsmTreeStructure.TreeNode<N> node, final Set<DsmTreeStructure.TreeNode<N>> nodes) {
    final DsmTreeStructure.TreeNode<N> parent = node.getParent();
    // Recursion stops at a node with no parent, so the root itself is never added.
    if (parent == null) return;
    addNodeAndParents(parent, nodes);
    nodes.add(node);
  }

  @Nullable
  protected String getElementText(final Object element) {
    return ((DsmTreeStructure.TreeNode)element).getShortName();
  }

  protected void selectElement(final Object element, final String selectedText) {
    final DsmTreeStructure.TreeNode<N> selected = (DsmTreeStructure.TreeNode<N>)element;
    final Map<DsmTreeStructure.TreeNode<N>, Integer> indices = getComponent().myCache.rowIndices;
    // descend to the first and last visible rows under the selected node
    Integer startIndex = indices.get(selected);
    DsmTreeStructure.TreeNode<N> startNode = selected;
    // A group node has no row index of its own, so this walks first children down to the first
    // visible row; the end loop below uses last children.
    while (!startNode.isLeaf() && startIndex == null) {
      startNode = startNode.getChildren()[0];
      startIndex = indices.get(startNode);
    }
    Integer endIndex = indices.get(selected);
    DsmTreeStructure.TreeNode<N> endNode = selected;
    while (!endNode.isLeaf() && endIndex == null) {
      final DsmTreeStructure.TreeNode<N>[] children = endNode.getChildren();
      endNode = children[children.length - 1];
      endIndex = indices.get(endNode);
    }
    // A leaf without a row index leaves an index null and fails here.
    assert startIndex != null && endIndex != null;

    final DsmSelectionModel<N> selectionModel = getComponent().getSelectionModel();
    selectionModel.clear();
    // The node set holds only the chosen node, while the index range spans all its visible
    // descendants.
    selectionModel.addSelection(DsmSelection.createRowSelection(Collections.<DsmTreeStructure.TreeNode<N>>singleton(selected), startIndex, endIndex));
    getComponent().scrollRowToVisible(selected);
  }
}
