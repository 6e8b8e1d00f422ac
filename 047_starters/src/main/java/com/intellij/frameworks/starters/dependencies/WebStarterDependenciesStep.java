/*
 * Wizard step that shows the starter dependency picker, building its panel lazily on the first
 * _init call and reusing it on later visits. Each visit calls the panel's onBecomeVisible, and the
 * help id comes from the shared module builder.
 */
package com.intellij.frameworks.starters.dependencies;

import com.intellij.frameworks.starters.WebStarterModuleBuilder;
import com.intellij.ide.util.projectWizard.ModuleWizardStep;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;

public class WebStarterDependenciesStep extends ModuleWizardStep {
  private final @NotNull WebStarterModuleBuilder<?> myBuilder;

  /**
   * Stays null until _init runs, so getComponent returns null before the step is first shown.
   */
  private WebStarterDependenciesStepPanel myPanel;

  public WebStarterDependenciesStep(@NotNull WebStarterModuleBuilder<?> builder) {
    myBuilder = builder;
  }

  @Override
  public JComponent getComponent() {
    return myPanel;
  }

  @Override
  public void _init() {
    // Built once so selections made in the panel survive leaving and re-entering the step.
    if (myPanel == null) {
      myPanel = new WebStarterDependenciesStepPanel(myBuilder);
    }
    myPanel.onBecomeVisible();
  }

  @Override
  public @Nullable JComponent getPreferredFocusedComponent() {
    return myPanel.getPreferredFocusedComponent();
  }

  @Override
  public void updateDataModel() {
  }

  @Override
  public final @Nullable String getHelpId() {
    return myBuilder.getHelpId();
  }
}
