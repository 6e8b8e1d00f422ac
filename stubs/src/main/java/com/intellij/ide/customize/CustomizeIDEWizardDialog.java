// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.customize;

import java.util.ArrayList;
import java.util.List;

/** The first-run wizard: the pages its provider gives, one after another. */
public class CustomizeIDEWizardDialog {
  private final List<AbstractCustomizeWizardStep> mySteps = new ArrayList<>();

  public CustomizeIDEWizardDialog(CustomizeIDEWizardStepsProvider stepsProvider) {
    stepsProvider.initSteps(this, mySteps);
  }

  /** The stand-in host has no screen to show the wizard on. */
  public void show() {
  }
}
