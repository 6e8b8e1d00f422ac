/*
 * Shows a single text field for the service URL, filled in with the default. On updateDataModel it
 * passes the trimmed text to the builder, where the later steps read it. The panel and the field
 * are built once, in the constructor.
 */
package com.intellij.spring.boot.initializr;

import com.intellij.ide.util.projectWizard.ModuleWizardStep;
import com.intellij.ui.components.JBTextField;

import javax.swing.JComponent;

/**
 * First wizard step: the URL of the Initializr service that the later steps load their options from and
 * download the template from.
 */
class SpringInitializrServiceChooserStep extends ModuleWizardStep {
  static final String DEFAULT_SERVICE_URL = "https://start.spring.io";

  private final SpringInitializrModuleBuilder myBuilder;
  private final JComponent myPanel;
  private final JBTextField myServiceUrlField;

  SpringInitializrServiceChooserStep(SpringInitializrModuleBuilder builder) {
    myBuilder = builder;
    SpringInitializrFormBuilder formBuilder = new SpringInitializrFormBuilder();
    myServiceUrlField = formBuilder.addTextField("Initializr Service &URL", DEFAULT_SERVICE_URL);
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
    // Trimming removes spaces pasted around the URL. An empty field is passed on as an empty
    // string and is not checked here.
    myBuilder.setServiceUrl(myServiceUrlField.getText().trim());
  }
}
