// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.dualView;

import com.intellij.ui.treeStructure.treetable.ListTreeTableModelOnColumns;
import com.intellij.ui.treeStructure.treetable.TreeTable;

import javax.swing.tree.TreePath;
import java.util.ArrayList;
import java.util.List;

public class TreeTableView extends TreeTable {
  public TreeTableView(ListTreeTableModelOnColumns model) {
    super(model);
  }

  /** The nodes of the selected rows. */
  public List<Object> getSelection() {
    List<Object> result = new ArrayList<>();
    for (int row : getSelectedRows()) {
      TreePath path = getTree().getPathForRow(row);
      if (path != null) result.add(path.getLastPathComponent());
    }
    return result;
  }
}
