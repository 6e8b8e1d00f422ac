package app.table;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/** A transferable wrapping a NodeAlignModel instance. */
final class ModelTransferable implements Transferable {

  private NodeAlignModel model;

  ModelTransferable(NodeAlignModel mod) {
    this.model = mod;
  }

  /**
   * Retrieves a one element array containing the ModelTransferable flavor.
   * @return A one element array containing the ModelTransferable flavor.
   */
  public DataFlavor[] getTransferDataFlavors() {
    return new DataFlavor[] { ClassHelper.getModelFlavor() };
  }

  /**
   * Retrieves whether this ModelTransferable supports the query flavor.
   * @param flavor The query flavor.
   * @return True if the query flavor matches the ModelTransferable flavors.
   */
  public boolean isDataFlavorSupported(DataFlavor flavor) {
    return ClassHelper.getModelFlavor().equals(flavor);
  }

  /**
   * Retrieves the content of this ModelTransferable for the given flavor.
   * If the query flavor doesn't match the ModelTransferable flavor, an
   * UnsupportedFlavorException is thrown.
   * @param flavor The flavor to get the Transferable content for.
   * @return The encapsulated NodeAlignModel.
   * @throws UnsupportedFlavorException Thrown if query and offered flavor don't match.
   */
  public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
    try {
      // This check uses equals, so it accepts any flavor equal to the one returned by
      // getModelFlavor, as isDataFlavorSupported does.
      if (!ClassHelper.getModelFlavor().equals(flavor)) {
        throw new UnsupportedFlavorException(flavor);
      }
    } catch (UnsupportedFlavorException e) {
      throw e;
    }
    // Returns the wrapped model itself, without copying it.
    return model;
  }
}
