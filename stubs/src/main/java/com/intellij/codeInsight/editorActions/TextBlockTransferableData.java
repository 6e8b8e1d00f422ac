// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.editorActions;

import java.awt.datatransfer.DataFlavor;

/** Data that goes with copied text through the clipboard, with the offsets in it that follow the text. */
public interface TextBlockTransferableData {
  DataFlavor getFlavor();

  default int getOffsetCount() {
    return 0;
  }

  default int getOffsets(int[] offsets, int index) {
    return index;
  }

  default int setOffsets(int[] offsets, int index) {
    return index;
  }
}
