// Stand-in for the host platform: only what the parts call.
package com.intellij.application.options;

import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

/** The indent options of a language's settings page: its components go on one panel. */
public class IndentOptionsEditor {
  private JPanel myPanel;

  public JComponent createPanel() {
    if (myPanel == null) {
      myPanel = new JPanel();
      myPanel.setLayout(new BoxLayout(myPanel, BoxLayout.Y_AXIS));
      addComponents();
    }
    return myPanel;
  }

  protected void addComponents() {
  }

  protected void add(JComponent component) {
    createPanel().add(component);
  }

  public boolean isModified(CodeStyleSettings settings, CommonCodeStyleSettings.IndentOptions options) {
    return false;
  }

  public void apply(CodeStyleSettings settings, CommonCodeStyleSettings.IndentOptions options) {
  }

  public void reset(CodeStyleSettings settings, CommonCodeStyleSettings.IndentOptions options) {
  }
}
