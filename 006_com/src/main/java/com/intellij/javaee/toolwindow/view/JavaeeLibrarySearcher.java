/*
 * Reports whether the project has anything for the Java EE view to show by checking each module
 * against each registered framework provider, stopping at the first match.
 */
package com.intellij.javaee.toolwindow.view;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ext.LibrarySearchHelper;

import org.jetbrains.annotations.NotNull;

public class JavaeeLibrarySearcher implements LibrarySearchHelper {
  @Override
  public boolean isLibraryExists(@NotNull Project project) {
    // A disposed project counts as having nothing to show.
    if (project.isDisposed()) return false;
    for (Module module : ModuleManager.getInstance(project).getModules()) {
      for (JavaeeViewFrameworkProvider frameworkProvider : JavaeeViewFrameworkProvider.EXTENSION_POINT_NAME.getExtensionList()) {
        if (frameworkProvider.isAvailable(module)) return true;
      }
    }
    return false;
  }

}
