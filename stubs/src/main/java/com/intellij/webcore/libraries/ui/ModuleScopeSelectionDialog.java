// Stand-in for the host platform: only what the parts call.
package com.intellij.webcore.libraries.ui;

import com.intellij.openapi.project.Project;

public class ModuleScopeSelectionDialog extends com.intellij.openapi.ui.DialogWrapper {
  private final ModuleScopeSelectionView myView;

  public ModuleScopeSelectionDialog(Project project, String libraryName, ModuleScopeSelectionView view) {
    super(project);
    myView = view;
  }

  public ModuleScopeSelectionView getView() {
    return myView;
  }
}
