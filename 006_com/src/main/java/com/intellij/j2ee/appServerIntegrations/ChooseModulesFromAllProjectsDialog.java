package com.intellij.j2ee.appServerIntegrations;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Asks which modules of the open projects take a server's framework library; none is chosen until the user answers. */
class ChooseModulesFromAllProjectsDialog {
  private List<Module> myChosen = Collections.emptyList();

  ChooseModulesFromAllProjectsDialog(Component parent, String title, String description) {
  }

  /** The modules of all open projects. */
  static List<Module> getAllModules() {
    List<Module> modules = new ArrayList<>();
    for (Project project : ProjectManager.getInstance().getOpenProjects()) {
      modules.addAll(Arrays.asList(ModuleManager.getInstance(project).getModules()));
    }
    return modules;
  }

  void show() {
  }

  List<Module> getChosenElements() {
    return myChosen;
  }
}
