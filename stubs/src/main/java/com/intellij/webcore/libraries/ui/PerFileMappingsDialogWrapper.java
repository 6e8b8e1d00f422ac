// Stand-in for the host platform: only what the parts call.
package com.intellij.webcore.libraries.ui;

import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.util.ui.tree.PerFileConfigurableBase;

import javax.swing.JComponent;

/** The dialog of a per-file mappings page: OK applies the page. */
public class PerFileMappingsDialogWrapper extends DialogWrapper {
  private final PerFileConfigurableBase<?> myConfigurable;

  public PerFileMappingsDialogWrapper(JComponent parent, PerFileConfigurableBase<?> configurable) {
    super(parent, true);
    myConfigurable = configurable;
    configurable.reset();
  }

  @Override
  protected void doOKAction() {
    try {
      myConfigurable.apply();
    }
    catch (com.intellij.openapi.options.ConfigurationException e) {
      return;
    }
    super.doOKAction();
  }
}
