// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.actions;

import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.psi.PsiElement;

/**
 * A concrete class here, whereas the platform's one is abstract.
 */
public class ConfigurationFromContext {
  private final RunnerAndConfigurationSettings settings;
  private final PsiElement sourceElement;

  public ConfigurationFromContext(RunnerAndConfigurationSettings settings, PsiElement sourceElement) {
    this.settings = settings;
    this.sourceElement = sourceElement;
  }

  public RunnerAndConfigurationSettings getConfigurationSettings() {
    return settings;
  }

  public PsiElement getSourceElement() {
    return sourceElement;
  }
}
