// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots.ui.configuration.actions;

import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import java.util.ArrayList;
import java.util.List;

/** Marks the folders selected in a content root's tree. */
public class ContentEntryEditingAction extends ToggleAction {
  protected final JTree myTree;

  public ContentEntryEditingAction(JTree tree) {
    myTree = tree;
  }

  /** The folders of the selected tree nodes. */
  protected VirtualFile[] getSelectedFiles() {
    TreePath[] paths = myTree.getSelectionPaths();
    List<VirtualFile> files = new ArrayList<>();
    if (paths != null) {
      for (TreePath path : paths) {
        Object node = path.getLastPathComponent();
        Object value = node instanceof DefaultMutableTreeNode n ? n.getUserObject() : node;
        if (value instanceof VirtualFile file) files.add(file);
      }
    }
    return files.toArray(VirtualFile[]::new);
  }
}
