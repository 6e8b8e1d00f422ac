// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.dnd;

import java.awt.datatransfer.DataFlavor;

public class DnDEventImpl {
  /** The flavor of what a drag inside the host carries. */
  public static final DataFlavor ourDataFlavor = new DataFlavor(Object.class, "DnD event data");
}
