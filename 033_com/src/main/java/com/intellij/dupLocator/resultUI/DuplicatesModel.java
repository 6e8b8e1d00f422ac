/*
 * Builds the results tree once from a DupInfo: one GroupNode per pattern in index order, holding a
 * CodeNode per occurrence, under a root that holds this model. The root is what lets any node
 * reach the model through getModel. Selection is single-node. Choosing a group loads its first two
 * occurrences into the diff. Selection changes and setDiff both notify listeners through
 * onSelectionChanged.
 */
package com.intellij.dupLocator.resultUI;

import com.intellij.dupLocator.DupInfo;
import com.intellij.dupLocator.util.PsiFragment;
import com.intellij.openapi.project.Project;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The results of a search as a tree (a group node per duplicate, a code node per occurrence), its selection, and the
 * two occurrences compared side by side (the diff: index 0 the left, 1 the right side).
 */
public class DuplicatesModel {
  public interface Listener {
    void onSelectionChanged();
  }

  private final BasicTreeNode myRoot;
  private final DefaultTreeModel myTreeModel;
  private final TreeSelectionModel mySelectionModel = new DefaultTreeSelectionModel();
  /**
   * Copy-on-write, so a listener may add or remove listeners while being notified without
   * disturbing the loop.
   */
  private final List<Listener> myListeners = new CopyOnWriteArrayList<>();
  /**
   * Slot 0 is the left side and slot 1 the right; a slot stays null while nothing is set there.
   */
  private final CodeNode[] myDiff = new CodeNode[2];

  public DuplicatesModel(DupInfo info, Project project) {
    // Passing this model to the root only is enough, since BasicTreeNode.getModel asks the root.
    myRoot = new BasicTreeNode(this, null);
    for (int i = 0; i < info.getPatterns(); i++) {
      GroupNode group = new GroupNode(info, i);
      for (PsiFragment fragment : info.getFragmentOccurences(i)) {
        group.add(new CodeNode(project, fragment));
      }
      myRoot.add(group);
    }
    myTreeModel = new DefaultTreeModel(myRoot);
    mySelectionModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    mySelectionModel.addTreeSelectionListener(e -> {
      // a chosen duplicate is compared by its first two occurrences
      GroupNode group = getSelectedGroupNode();
      // A group with one occurrence leaves the diff unchanged. So does selecting a code node or
      // clearing the selection, yet listeners are still notified.
      if (group != null && group.getChildCount() > 1) {
        myDiff[0] = (CodeNode)group.getChildAt(0);
        myDiff[1] = (CodeNode)group.getChildAt(1);
      }
      fireSelectionChanged();
    });
    // Seeds the diff with the first group's first two occurrences so the view has content before
    // any selection. With no groups, or one occurrence in the first group, both sides stay null.
    if (myRoot.getChildCount() > 0 && myRoot.getChildAt(0).getChildCount() > 1) {
      myDiff[0] = (CodeNode)myRoot.getChildAt(0).getChildAt(0);
      myDiff[1] = (CodeNode)myRoot.getChildAt(0).getChildAt(1);
    }
  }

  public BasicTreeNode getRoot() {
    return myRoot;
  }

  public DefaultTreeModel getTreeModel() {
    return myTreeModel;
  }

  public TreeSelectionModel getSelectionModel() {
    return mySelectionModel;
  }

  public void addListener(Listener listener) {
    myListeners.add(listener);
  }

  public void removeListener(Listener listener) {
    myListeners.remove(listener);
  }

  public CodeNode getSelectedCodeNode() {
    Object selected = selected();
    return selected instanceof CodeNode ? (CodeNode)selected : null;
  }

  private GroupNode getSelectedGroupNode() {
    Object selected = selected();
    return selected instanceof GroupNode ? (GroupNode)selected : null;
  }

  private Object selected() {
    TreePath path = mySelectionModel.getSelectionPath();
    return path != null ? path.getLastPathComponent() : null;
  }

  /** Puts the occurrence on one side of the comparison. */
  public void setDiff(int index, CodeNode node) {
    // index must be 0 or 1, or the array access throws ArrayIndexOutOfBoundsException; a null node
    // clears that side.
    myDiff[index] = node;
    fireSelectionChanged();
  }

  public CodeNode getLeft() {
    return myDiff[0];
  }

  public CodeNode getRight() {
    return myDiff[1];
  }

  /**
   * Listeners run on the calling thread, in the order they were added.
   */
  private void fireSelectionChanged() {
    for (Listener listener : myListeners) {
      listener.onSelectionChanged();
    }
  }
}
