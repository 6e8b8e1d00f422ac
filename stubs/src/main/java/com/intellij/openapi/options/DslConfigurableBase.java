// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.options;

import com.intellij.openapi.ui.DialogPanel;

/** A settings page whose form, made once by createPanel, binds to properties. */
public abstract class DslConfigurableBase implements UnnamedConfigurable, Configurable {
  private DialogPanel myPanel;

  public abstract DialogPanel createPanel();

  @Override
  public javax.swing.JComponent createComponent() {
    if (myPanel == null) myPanel = createPanel();
    return myPanel;
  }

  @Override
  public boolean isModified() {
    return myPanel != null && myPanel.isModified();
  }

  @Override
  public void apply() {
    if (myPanel != null) myPanel.apply();
  }

  @Override
  public void reset() {
    if (myPanel != null) myPanel.reset();
  }

  @Override
  public void disposeUIResources() {
    myPanel = null;
  }
}
