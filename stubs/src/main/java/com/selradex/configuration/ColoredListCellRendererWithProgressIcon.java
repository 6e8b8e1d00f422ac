// Stand-in for the host platform: only what the parts call.
package com.selradex.configuration;

import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.util.ui.AsyncProcessIcon;

/** A list cell renderer that shows the progress icon while it turns. */
public class ColoredListCellRendererWithProgressIcon<T> extends ColoredListCellRenderer<T> {
  private final AsyncProcessIcon myProcessIcon;

  public ColoredListCellRendererWithProgressIcon(AsyncProcessIcon processIcon) {
    myProcessIcon = processIcon;
  }
}
