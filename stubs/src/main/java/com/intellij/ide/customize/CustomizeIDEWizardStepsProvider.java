// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.customize;

import java.util.List;

/** Gives the steps (pages) of the customize wizard. */
public interface CustomizeIDEWizardStepsProvider {
  void initSteps(CustomizeIDEWizardDialog dialog, List<AbstractCustomizeWizardStep> steps);
}
