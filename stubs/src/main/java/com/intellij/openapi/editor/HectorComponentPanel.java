// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor;

public class HectorComponentPanel {
  public javax.swing.JComponent createComponent() {
    return null;
  }

  public boolean isModified() {
    return false;
  }

  public void apply() throws com.intellij.openapi.options.ConfigurationException {
  }

  public void reset() {
  }

  public void disposeUIResources() {
  }
}
