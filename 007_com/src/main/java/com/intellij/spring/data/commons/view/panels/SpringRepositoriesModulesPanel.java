/*
 * The left column of a finder view, listing the project's modules by name. Selecting a module
 * builds a SpringRepositoriesPanel limited to that module, with this panel as its parent.
 */
package com.intellij.spring.data.commons.view.panels;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.ui.FinderRecursivePanel;

import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;

/** The project's modules; the selected module's repositories open to the right. */
public class SpringRepositoriesModulesPanel extends FinderRecursivePanel<Module> {
  public SpringRepositoriesModulesPanel(Project project) {
    super(project, "SpringRepositoriesModulesPanel");
  }

  @Override
  protected List<Module> getListItems() {
    // The modules are read fresh from ModuleManager each time the list is filled, in the order it
    // returns them.
    return Arrays.asList(ModuleManager.getInstance(getProject()).getModules());
  }

  @Override
  protected String getItemText(Module module) {
    return module.getName();
  }

  @Override
  protected JComponent createRightComponent(Module module) {
    // The module panel is passed as parent so the repositories column nests to its right.
    return new SpringRepositoriesPanel(getProject(), this, module);
  }
}
