/*
 * Checks when the registered EditEntityListenerBindings action is enabled. A class is written into
 * a new module's folder and found in the module's scope. The action's update enables it when the
 * data context holds an entity listener built on that class, and not when the data context holds
 * only the project. The module is disposed in a finally block, whatever the outcome.
 */
package com.intellij.jpa.actions;

import com.intellij.jpa.model.annotations.mapping.EntityListenerImpl;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The registered action is offered for an entity listener whose class is in a module (found in the module's scope), and not
 * without a selected listener.
 */
class EditEntityListenerBindingsActionTest {
  @Test
  void offeredForAListenerInAModule(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = Registry.project();
    Module module = ModuleManager.getInstance(project).newModule("listeners", dir);
    try {
      // The source is written after the module exists, under the package folder "a" inside the
      // module's folder.
      Files.writeString(Files.createDirectories(dir.resolve("a")).resolve("Audit.java"), "package a; public class Audit {}");
      // The class is searched in the module together with its dependencies and libraries.
      PsiClass audit = JavaPsiFacade.getInstance(project).findClass("a.Audit", GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module));
      AnAction action = ActionManager.getInstance().getAction("EditEntityListenerBindings");
      // The data keys are the plain strings "project" and "EntityListenerImpl".
      assertTrue(update(action, Map.of("project", project, "EntityListenerImpl", new EntityListenerImpl(audit))));
      assertFalse(update(action, Map.of("project", project)));
    }
    finally {
      // The module is disposed even when an assertion fails, so it does not stay in the project.
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /**
   * Builds an event from the given data with an empty place, runs the action's update, and returns
   * whether the presentation ended up enabled.
   */
  private static boolean update(AnAction action, Map<String, Object> data) {
    AnActionEvent event = AnActionEvent.createFromDataContext("", null, SimpleDataContext.getSimpleContext(data, null));
    action.update(event);
    return event.getPresentation().isEnabled();
  }
}
