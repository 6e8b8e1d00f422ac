/*
 * Lets a JTree of the hierarchy move graph nodes by drag and drop. Dragging packs the selected
 * tree paths, and importing reparents the dragged nodes through the HierarchyManager, either under
 * a group or folder node or to no parent, then refreshes every view.
 */
package app.graph.tree;

import app.base.Chain;
import app.base.GraphEdge;
import app.base.GraphNode;
import app.base.NodeCursor;
import app.table.FigureBuilder;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

public class TreeTransferHandler extends TransferHandler {

  private final app.graph.tree.HierarchyManager manager;

  public TreeTransferHandler(final app.graph.tree.HierarchyManager hm) {
    this.manager = hm;
  }

  public int getSourceActions(final JComponent c) {
    // Only moves are offered; copying is never supported.
    return TransferHandler.MOVE;
  }

  protected Transferable createTransferable(final JComponent c) {
    return new app.graph.tree.TreePathTransferable(((JTree) c).getSelectionPaths());
  }

  public boolean importData(final JComponent c, final Transferable t) {
    if (!canImport(c, t.getTransferDataFlavors())) {
      return false;
    }
    try {
      final TreePath paths[] = (TreePath[]) t.getTransferData(app.graph.tree.TreePathTransferable.FLAVOR);
      // The target is the tree's current selection, not the drop location. With no selection
      // nothing is moved, but the views are still refreshed and true is returned.
      final TreePath targetPath = ((JTree) c).getSelectionPath();

      if (targetPath != null) {
        final Chain sources = new Chain();
        for (int i = 0; i < paths.length; i++) {
          final Object o = paths[i].getLastPathComponent();
          if (o instanceof GraphNode) {
            sources.add((GraphNode) o);
          }
        }
        Object tc = targetPath.getLastPathComponent();
        if (tc instanceof GraphNode) {
          GraphNode target = (GraphNode) tc;
          // A normal node stands for its parent. A normal node with no parent makes its graph the
          // target instead, and the group or folder test below then fails.
          if (manager.isNormalNode(target)) {
            GraphNode result = manager.getParentNode(target);
            if (result == null) {
              tc = target.getGraph();
            } else {
              target = result;
            }
          }
          if (manager.isGroupNode(target) || manager.isFolderNode(target)) {
            manager.setParentNode(sources, target);
          }
        }
        // A GraphEdge target moves the sources to no parent.
        if (tc instanceof GraphEdge) {
          manager.setParentNode(sources, null);
        }
      }
      refreshAll();
      return true;
    } catch (final UnsupportedFlavorException ufe) {
    } catch (final IOException ieo) {
    }
    // Reached only when the data can't be read in the tree-path flavor.
    return false;
  }

  private void refreshAll() {
    ((FigureBuilder) manager.getRootGraph()).updateViews();
    // Besides the root graph, the view of each inner graph reached from the root is refreshed.
    for (NodeCursor nc = manager.getInnerGraphNodes(manager.getRootGraph(), true).nodes(); nc.ok(); nc.next()) {
      ((FigureBuilder) manager.getInnerGraph(nc.node())).updateViews();
    }
  }

  public boolean canImport(final JComponent c, final DataFlavor[] flavors) {
    // An empty flavor array gives false.
    for (int i = 0; i < flavors.length; i++) {
      if (app.graph.tree.TreePathTransferable.FLAVOR.equals(flavors[i])) {
        return true;
      }
    }
    return false;
  }
}
