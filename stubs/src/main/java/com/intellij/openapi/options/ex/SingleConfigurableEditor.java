// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.options.ex;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;

import javax.swing.JComponent;

/** A dialog that shows one settings page and applies it on OK. */
public class SingleConfigurableEditor extends DialogWrapper {
  private final Configurable myConfigurable;

  public SingleConfigurableEditor(Project project, Configurable configurable) {
    super(project);
    myConfigurable = configurable;
    setTitle(configurable.getDisplayName());
    configurable.reset();
  }

  public Configurable getConfigurable() {
    return myConfigurable;
  }

  @Override
  protected JComponent createCenterPanel() {
    return myConfigurable.createComponent();
  }

  @Override
  protected void doOKAction() {
    myConfigurable.apply();
    super.doOKAction();
  }

  @Override
  protected void dispose() {
    myConfigurable.disposeUIResources();
    super.dispose();
  }
}
