package com.intellij.spring.boot.initializr.dependencies;

import com.intellij.ide.util.projectWizard.ModuleWizardStep;
import com.intellij.spring.boot.initializr.SpringInitializrModuleBuilder;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Wizard step for choosing dependencies. The options are loaded by the step before it, so the panel is
 * built each time the step is shown; the choice itself lives in the options.
 */
public class SpringInitializrDependenciesStep extends ModuleWizardStep {
  private final SpringInitializrModuleBuilder myBuilder;
  private final JPanel myPanel = new JPanel(new BorderLayout());
  private DependenciesStepPanel myDependenciesPanel;

  public SpringInitializrDependenciesStep(SpringInitializrModuleBuilder builder) {
    myBuilder = builder;
  }

  @Override
  public void _init() {
    myPanel.removeAll();
    myDependenciesPanel = new DependenciesStepPanel(myBuilder.getOptions());
    myPanel.add(myDependenciesPanel, BorderLayout.CENTER);
  }

  @Override
  public JComponent getComponent() {
    return myPanel;
  }

  @Override
  public JComponent getPreferredFocusedComponent() {
    return myDependenciesPanel == null ? null : myDependenciesPanel.getPreferredFocusedComponent();
  }

  @Override
  public void updateDataModel() {
  }
}
