/*
 * Keeps the DSM table's row and cell selections, together with a flat set of nodes that the
 * selections have added, which serves quick isSelected checks. The most recently added selection
 * is kept as the lead. addSelection drops same-type selections that the new one covers, makes it
 * the lead and notifies listeners. expandSelection grows the lead and a new selection into one
 * contiguous block of table rows, using the row order from the table cache. clear empties
 * everything and also notifies listeners.
 */
package com.intellij.dsm.ui;

import com.intellij.dsm.model.DsmTreeStructure.TreeNode;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

class DsmSelectionModelImpl<N> implements DsmSelectionModel<N> {
  private final Set<DsmSelection<N>> mySelection = new HashSet<DsmSelection<N>>();
  /**
   * Only grows while selections are added and is emptied by clear; removing a covered selection in
   * _addSelection leaves its nodes here.
   */
  private final Set<TreeNode> mySelectedNodes = new HashSet<TreeNode>();

  private final DsmTableImpl<N> myDsmTable;
  /**
   * A copy-on-write list, so fireSelectionChanged iterates a snapshot and a listener added during
   * notification does not break the loop.
   */
  private final List<DsmSelectionModelListener> myListeners = ContainerUtil.createLockFreeCopyOnWriteList();
  /**
   * Anchor for expandSelection; null at first and after clear, in which case expandSelection falls
   * back to addSelection.
   */
  private DsmSelection<N> myLead = null;

  DsmSelectionModelImpl(DsmTableImpl<N> dsmTable) {
    myDsmTable = dsmTable;
  }

  public boolean isSelected(TreeNode<N> node) {
    return mySelectedNodes.contains(node);
  }

  public void acceptSelection(SelectionVisitor<N> visitor) {
    // The backing set is a HashSet, so the order of visits is not defined.
    for (DsmSelection<N> selection : mySelection) {
      switch (selection.type) {
        case CELL:
          visitor.visitCellSelection(selection);
          continue;
        case ROW:
          visitor.visitRowSelection(selection);
          continue;
        default:
          // Only an assertion; with assertions off, selections of any other type are silently
          // skipped.
          assert false;
      }
    }
  }

  public Collection<DsmSelection<N>> getSelection() {
    return Collections.unmodifiableCollection(mySelection);
  }

  public void addSelection(DsmSelection<N> selection) {
    _addSelection(selection);

    myLead = selection;
    fireSelectionChanged();
  }

  /**
   * Before adding, removes existing selections of the same type that the new one covers: a row
   * selection whose node1 is a subset, or a cell selection with both node sets as subsets. For
   * example, existing row {A} and new row {A,B} leaves only {A,B}. Removal goes through the
   * iterator to avoid ConcurrentModificationException.
   */
  private void _addSelection(DsmSelection<N> selection) {
    Iterator<DsmSelection<N>> i = mySelection.iterator();
    while (i.hasNext()) {
      DsmSelection<N> s = i.next();
      if (s.type == DsmSelection.Type.ROW && selection.type == DsmSelection.Type.ROW && selection.node1.containsAll(s.node1)) {
        i.remove();
      }
      if (s.type == DsmSelection.Type.CELL && selection.type == DsmSelection.Type.CELL &&
          selection.node1.containsAll(s.node1) && selection.node2.containsAll(s.node2)) {
        i.remove();
      }
    }

    mySelection.add(selection);
    mySelectedNodes.addAll(selection.node1);
    mySelectedNodes.addAll(selection.node2);
  }

  public void expandSelection(@NotNull DsmSelection<N> selection) {
    // Only a same-type lead is expanded, and the lead itself is not replaced, so repeated
    // expansions stay anchored to the same selection.
    if (myLead != null && myLead.type == selection.type) {
      if (selection.type == DsmSelection.Type.ROW && myLead.type == selection.type) {
        expandRow(selection);
      }
      else {
        expandCell(selection);
      }
      fireSelectionChanged();
    }
    else {
      addSelection(selection);
    }
  }

  /**
   * Takes the smallest and largest row index covered by the lead and the new selection on each
   * axis, then fills in every row in between. For example, lead rows at indices 2..3 and a click
   * on row 5 give rows 2..5.
   */
  private void expandCell(DsmSelection<N> selection) {
    assert selection.type == DsmSelection.Type.CELL;

    final List<TreeNode<N>> rows = myDsmTable.myCache.myRows;

    int start1 = Integer.MAX_VALUE;
    int end1 = -1;
    int start2 = Integer.MAX_VALUE;
    int end2 = -1;

    for (int i = 0; i < rows.size(); i++) {
      TreeNode<N> row = rows.get(i);
      if (myLead.node1.contains(row) || selection.node1.contains(row)) {
        start1 = Math.min(start1, i);
        end1 = Math.max(end1, i);
      }
      if (myLead.node2.contains(row) || selection.node2.contains(row)) {
        start2 = Math.min(start2, i);
        end2 = Math.max(end2, i);
      }
    }
    // Both selections' nodes must be present in the cached row list, or these bounds stay at their
    // initial values.
    assert end1 >= 0;
    assert start1 < Integer.MAX_VALUE;
    assert end2 >= 0;
    assert start2 < Integer.MAX_VALUE;

    Set<TreeNode<N>> newNodes1 = new HashSet<TreeNode<N>>();
    Set<TreeNode<N>> newNodes2 = new HashSet<TreeNode<N>>();

    addInterval(rows, start1, end1, newNodes1);
    addInterval(rows, start2, end2, newNodes2);

    // merge with existing cell selections overlapping the new rectangle
    for (DsmSelection<N> s : mySelection) {
      if (s.type == DsmSelection.Type.CELL &&
          ContainerUtil.intersects(s.node1, newNodes1) &&
          ContainerUtil.intersects(s.node2, newNodes2)) {
        // Uses the stored index range of each overlapping cell selection, so the merged rectangle
        // encloses it entirely.
        start1 = Math.min(start1, s.start1);
        start2 = Math.min(start2, s.start2);
        end1 = Math.max(end1, s.end1);
        end2 = Math.max(end2, s.end2);
      }
    }

    // The ranges may have widened; re-adding is harmless because the sets drop duplicates.
    addInterval(rows, start1, end1, newNodes1);
    addInterval(rows, start2, end2, newNodes2);

    // _addSelection then removes the cell selections this rectangle now covers.
    _addSelection(DsmSelection.createCellSelection(newNodes1, newNodes2, start1, end1, start2, end2));
  }

  /**
   * Both ends are inclusive; start..end must lie inside rows, or get throws.
   */
  private void addInterval(List<TreeNode<N>> rows, int start, int end, Set<TreeNode<N>> newNodes1) {
    for (int i = start; i <= end; i++) {
      TreeNode<N> node = rows.get(i);
      newNodes1.add(node);
    }
  }

  private void expandRow(DsmSelection<N> selection) {
    final List<TreeNode<N>> rows = myDsmTable.myCache.myRows;
    int start = Integer.MAX_VALUE;
    int end = -1;

    for (int i = 0; i < rows.size(); i++) {
      TreeNode<N> row = rows.get(i);
      if (myLead.node1.contains(row) || selection.node1.contains(row)) {
        start = Math.min(start, i);
        end = Math.max(end, i);
      }
    }
    assert end >= 0;
    assert start < Integer.MAX_VALUE;

    Set<TreeNode<N>> newNodes = new HashSet<TreeNode<N>>();
    addInterval(rows, start, end, newNodes);
    for (DsmSelection<N> s : mySelection) {
      // Any row selection that overlaps the new range widens it to include that selection's full
      // stored range.
      if (s.type == DsmSelection.Type.ROW && ContainerUtil.intersects(s.node1, newNodes)) {
        start = Math.min(start, s.start1);
        end = Math.max(end, s.end1);
      }
    }
    addInterval(rows, start, end, newNodes);
    // Checks the flat node set, which also holds nodes from cell selections, so a range already
    // fully present adds nothing.
    if (mySelectedNodes.containsAll(newNodes)) return;
    _addSelection(DsmSelection.createRowSelection(newNodes, start, end));
  }

  public DsmSelection<N> createCellSelection(TreeNode<N> row, TreeNode<N> col) {
    // Both indices are taken from the row index map; unboxing throws if either node has no visible
    // row.
    return DsmSelection.createCellSelection(row, col, myDsmTable.myCache.rowIndices.get(row), myDsmTable.myCache.rowIndices.get(col));
  }

  public void addSelectionModelListener(DsmSelectionModelListener listener) {
    myListeners.add(listener);
  }

  private void fireSelectionChanged() {
    for (DsmSelectionModelListener listener : myListeners) {
      listener.selectionChanged();
    }
  }

  public void clear() {
    mySelection.clear();
    mySelectedNodes.clear();
    myLead = null;
    fireSelectionChanged();
  }
}
