/*
 * Plugs the REST resource panel into the Java EE tool window. The view is offered only for modules
 * that have a REST library and at least one path-annotated class within the module plus its
 * dependencies. Module and project views build the same panel.
 */
package com.intellij.ws.rest.view;

import com.intellij.javaee.toolwindow.view.JavaeeViewFrameworkProvider;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.ui.FinderRecursivePanel;
import com.intellij.ws.rest.model.jam.RSJamModel;
import com.intellij.ws.rest.utils.RSUtils;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public class RSViewFrameworkProvider extends JavaeeViewFrameworkProvider {

  @Override
  public boolean isAvailable(@NotNull Module module) {
    return RSUtils.hasRestLibrary(module) && RSJamModel.hasPathAnnotatedClasses(module.getProject(), GlobalSearchScope.moduleWithDependenciesScope(module));
  }

  @NotNull
  @Override
  public JComponent createModuleView(@NotNull final FinderRecursivePanel parent,
                                     @NotNull final Module module,
                                     @NotNull final DefaultActionGroup actions) {
    return new RSViewFinderRecursivePanel(parent, module, actions);
  }

  @NotNull
  @Override
  public JComponent createProjectView(@NotNull final FinderRecursivePanel parent,
                                      @NotNull final Project project,
                                      @NotNull final DefaultActionGroup actions) {
    // A null module makes the panel collect resource classes across the whole project instead of
    // one module.
    return new RSViewFinderRecursivePanel(parent, null, actions);
  }
}
