/*
 * Renders the whole diagram to an image and places it on the IDE clipboard. putImageToClipboard is
 * package-visible so the selection-copy action can reuse the same image Transferable.
 */
package com.intellij.openapi.graph.builder.actions.export;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.graph.builder.GraphBuilder;
import com.intellij.openapi.graph.builder.GraphBundle;
import com.intellij.openapi.graph.builder.actions.AbstractGraphAction;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.ide.CopyPasteManager;

import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import org.jetbrains.annotations.NotNull;

public class CopyEntireDiagramToClipboardAction extends AbstractGraphAction {
  @Override
  protected void actionPerformed(@NotNull AnActionEvent e, @NotNull Graph2D graph) {
    GraphBuilder builder = getBuilder(e);
    if (builder == null) return;
    // No rectangle is passed, unlike the selection copy, so the entire diagram is exported.
    Image image = ExportToFileAction.exportToImage(builder, GraphBundle.message("dialog.copying.to.the.clipboard"));
    putImageToClipboard(image);
  }

  static void putImageToClipboard(@NotNull Image image) {
    // Offers only imageFlavor. The captured image is returned by reference on every request.
    Transferable transferable = new Transferable() {
      @Override
      public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[]{DataFlavor.imageFlavor};
      }

      @Override
      public boolean isDataFlavorSupported(DataFlavor flavor) {
        return flavor.equals(DataFlavor.imageFlavor);
      }

      @Override
      public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        // Any other flavor is rejected, which matches isDataFlavorSupported.
        if (!flavor.equals(DataFlavor.imageFlavor)) {
          throw new UnsupportedFlavorException(flavor);
        }
        return image;
      }
    };

    // The Transferable is handed to the IDE's CopyPasteManager, which sets it as the clipboard
    // contents.
    CopyPasteManager.getInstance().setContents(transferable);
  }
}
