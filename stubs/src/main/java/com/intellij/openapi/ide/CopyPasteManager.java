// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ide;

import java.awt.datatransfer.Transferable;

public class CopyPasteManager {
  public static CopyPasteManager getInstance() {
    return new CopyPasteManager();
  }

  public void setContents(Transferable content) {
  }
}
