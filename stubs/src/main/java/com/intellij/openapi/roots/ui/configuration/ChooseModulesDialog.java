// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots.ui.configuration;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;

import java.util.Collections;
import java.util.List;

/** Asks for some of the modules; the stand-in shows no dialog and gets no answer. */
public class ChooseModulesDialog {
  public ChooseModulesDialog(Project project, List<? extends Module> items, String title, String description) {
  }

  public boolean showAndGet() {
    return false;
  }

  public List<Module> getChosenElements() {
    return Collections.emptyList();
  }
}
