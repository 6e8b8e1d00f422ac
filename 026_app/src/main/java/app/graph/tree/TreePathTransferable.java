/*
 * Carries the dragged tree paths in a drag-and-drop transfer, offering only FLAVOR;
 * getTransferData hands back the array given to the constructor and throws
 * UnsupportedFlavorException for any other flavor.
 */
package app.graph.tree;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import javax.swing.tree.TreePath;

/**
 * The tree paths dragged out of a hierarchy tree, in the one flavor {@link TreeTransferHandler}
 * accepts.
 */
class TreePathTransferable implements Transferable {
  /**
   * Its representation class is TreePath[], so a receiver can cast the transfer data to that array
   * type.
   */
  static final DataFlavor FLAVOR = new DataFlavor(TreePath[].class, "Tree paths");

  private final TreePath[] paths;

  TreePathTransferable(final TreePath[] paths) {
    this.paths = paths;
  }

  public DataFlavor[] getTransferDataFlavors() {
    return new DataFlavor[] {FLAVOR};
  }

  public boolean isDataFlavorSupported(final DataFlavor flavor) {
    return FLAVOR.equals(flavor);
  }

  public Object getTransferData(final DataFlavor flavor) throws UnsupportedFlavorException {
    if (!isDataFlavorSupported(flavor)) {
      throw new UnsupportedFlavorException(flavor);
    }
    return paths;
  }
}
