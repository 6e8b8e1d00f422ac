// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.components;

import javax.swing.JViewport;
import java.awt.Component;
import java.awt.Insets;

/** A viewport that may show a header over its view's top. */
public class GradientViewport extends JViewport {
  public GradientViewport(Component view, Insets insets, boolean forceTransparency) {
    setView(view);
  }

  protected Component getHeader() {
    return null;
  }
}
