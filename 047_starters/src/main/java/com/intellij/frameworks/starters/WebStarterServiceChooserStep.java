package com.intellij.frameworks.starters;

import com.intellij.ide.util.projectWizard.ModuleWizardStep;
import com.intellij.ui.components.JBTextField;

import javax.swing.JComponent;

/**
 * The first wizard step: the URL of the starter service that the later steps load the options from and
 * download the project from.
 */
class WebStarterServiceChooserStep extends ModuleWizardStep {
  private final WebStarterModuleBuilder<?> myBuilder;
  private final JComponent myPanel;
  private final JBTextField myServiceUrlField;

  WebStarterServiceChooserStep(WebStarterModuleBuilder<?> builder) {
    myBuilder = builder;
    WebStarterFormBuilder formBuilder = new WebStarterFormBuilder();
    String url = builder.getServiceUrl() != null ? builder.getServiceUrl() : builder.getDefaultServiceUrl();
    myServiceUrlField = formBuilder.addTextField(FrameworksStartersBundle.message("label.service.url"), url);
    myPanel = formBuilder.getPanel();
  }

  @Override
  public JComponent getComponent() {
    return myPanel;
  }

  @Override
  public JComponent getPreferredFocusedComponent() {
    return myServiceUrlField;
  }

  @Override
  public void updateDataModel() {
    myBuilder.setServiceUrl(myServiceUrlField.getText().trim());
  }
}
