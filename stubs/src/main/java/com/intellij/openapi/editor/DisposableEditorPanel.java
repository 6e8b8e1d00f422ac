// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor;

import javax.swing.JPanel;
import java.awt.BorderLayout;

/** A panel that shows an editor's component. */
public class DisposableEditorPanel extends JPanel {
  private final Editor myEditor;

  public DisposableEditorPanel(Editor editor) {
    super(new BorderLayout());
    myEditor = editor;
    if (editor.getComponent() != null) add(editor.getComponent(), BorderLayout.CENTER);
  }
}
