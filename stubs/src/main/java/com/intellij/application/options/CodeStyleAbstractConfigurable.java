// Stand-in for the host platform: only what the parts call.
package com.intellij.application.options;

import com.intellij.psi.codeStyle.CodeStyleSettings;

import javax.swing.JComponent;

/** A code style page: its panel edits the copy and applies to, resets from and compares with the settings. */
public class CodeStyleAbstractConfigurable implements com.intellij.psi.codeStyle.CodeStyleConfigurable {
  private final CodeStyleSettings mySettings;
  private final CodeStyleSettings myCloneSettings;
  private final String myDisplayName;
  private CodeStyleAbstractPanel myPanel;

  /**
   * Returns null here, where the platform's method is abstract, so without an override
   * createComponent gives null and apply, reset and isModified do nothing.
   */
  protected CodeStyleAbstractPanel createPanel(CodeStyleSettings settings) {
    return null;
  }

  public String getHelpTopic() {
    return "";
  }

  protected com.intellij.psi.codeStyle.CodeStyleSettings getCurrentSettings() {
    return mySettings;
  }

  public CodeStyleAbstractConfigurable(com.intellij.psi.codeStyle.CodeStyleSettings settings, com.intellij.psi.codeStyle.CodeStyleSettings cloneSettings, String displayName) {
    mySettings = settings;
    myCloneSettings = cloneSettings;
    myDisplayName = displayName;
  }

  @Override
  public String getDisplayName() {
    return myDisplayName;
  }

  @Override
  public JComponent createComponent() {
    if (myPanel == null) myPanel = createPanel(myCloneSettings);
    return myPanel == null ? null : myPanel.getPanel();
  }

  @Override
  public boolean isModified() {
    return myPanel != null && myPanel.isModified(mySettings);
  }

  @Override
  public void apply() {
    if (myPanel != null) myPanel.apply(mySettings);
  }

  @Override
  public void reset() {
    if (myPanel != null) myPanel.resetImpl(mySettings);
  }
}
