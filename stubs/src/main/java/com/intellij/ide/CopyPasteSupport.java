// Stand-in for the host platform: only what the parts call.
package com.intellij.ide;

public interface CopyPasteSupport {
  default CutProvider getCutProvider() {
    return null;
  }

  default CopyProvider getCopyProvider() {
    return null;
  }

  default PasteProvider getPasteProvider() {
    return null;
  }
}
