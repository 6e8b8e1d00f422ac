// Stand-in for the host platform: only what the parts call.
package com.intellij.application.options.colors;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.options.colors.ColorSettingsPage;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class SimpleEditorPreview {
  private final JPanel myPanel = new JPanel();
  private final JPanel myContent = new JPanel();
  private final Editor myEditor = new Editor() {
    @Override
    public JComponent getContentComponent() {
      return myContent;
    }
  };

  public SimpleEditorPreview(ColorAndFontOptions options, ColorSettingsPage page) {
    myPanel.add(myContent);
  }

  public JComponent getPanel() {
    return myPanel;
  }

  public Editor getEditor() {
    return myEditor;
  }

  /**
   * Does nothing in this stub, unlike the platform's, which re-highlights the preview text.
   */
  public void updateView() {
  }

  public void disposeUIResources() {
  }
}
