// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ide;

import java.awt.datatransfer.Transferable;

public class CopyPasteManager {
  public static CopyPasteManager getInstance() {
    return new CopyPasteManager();
  }

  /** What was last copied (the stand-in's own clipboard). */
  private static Transferable ourContents;

  public void setContents(Transferable content) {
    ourContents = content;
  }

  /** What was last copied, or null. */
  public Transferable getContents() {
    return ourContents;
  }

  /** The copied data of the flavor, or null. */
  @SuppressWarnings("unchecked")
  public <T> T getContents(java.awt.datatransfer.DataFlavor flavor) {
    Transferable contents = ourContents;
    if (contents == null || !contents.isDataFlavorSupported(flavor)) return null;
    try {
      return (T)contents.getTransferData(flavor);
    }
    catch (Exception e) {
      return null;
    }
  }

  public static final java.awt.Color CUT_COLOR = java.awt.Color.GRAY;

  /** Whether the element was cut and waits to be pasted; the stand-in cuts nothing. */
  public boolean isCutElement(Object element) {
    return false;
  }

  /** Told when the copied data changes, until the parent is disposed. */
  public interface ContentChangedListener {
    void contentChanged(Transferable oldTransferable, Transferable newTransferable);
  }

  public void addContentChangedListener(ContentChangedListener listener, com.intellij.openapi.Disposable parentDisposable) {
  }
}
