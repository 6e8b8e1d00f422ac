// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.impl;

import javax.swing.JPanel;
import java.awt.BorderLayout;

/** The panel above an editor's text that holds its toolbars. */
public class EditorHeaderComponent extends JPanel {
  public EditorHeaderComponent() {
    super(new BorderLayout());
  }
}
