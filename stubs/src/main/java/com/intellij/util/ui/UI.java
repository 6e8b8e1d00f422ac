// Stand-in for the host platform: only what the parts call.
package com.intellij.util.ui;

import com.intellij.openapi.ui.panel.ComponentPanelBuilder;
import com.intellij.openapi.ui.panel.PanelGridBuilder;

import javax.swing.JComponent;

public class UI {
  public static class PanelFactory {
    public static ComponentPanelBuilder panel(JComponent component) {
      return new ComponentPanelBuilder(component);
    }

    public static PanelGridBuilder grid() {
      return new PanelGridBuilder();
    }
  }
}
