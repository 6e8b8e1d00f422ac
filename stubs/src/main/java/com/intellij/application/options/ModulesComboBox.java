// Stand-in for the host platform: only what the parts call.
package com.intellij.application.options;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;

/** A combo box of the project's modules. */
public class ModulesComboBox extends javax.swing.JComboBox<Module> {
  public void fillModules(Project project) {
    removeAllItems();
    for (Module module : com.intellij.openapi.module.ModuleManager.getInstance(project).getModules()) addItem(module);
  }

  public Module getSelectedModule() {
    return (Module)getSelectedItem();
  }

  public void setSelectedModule(Module module) {
    setSelectedItem(module);
  }
}
