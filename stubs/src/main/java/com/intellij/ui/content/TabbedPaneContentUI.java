// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.content;

public class TabbedPaneContentUI implements ContentUI {
  public TabbedPaneContentUI(int tabPlacement) {
  }
}
