/*
 * Adds the EJB bean list to the Java EE view, offered only for modules that have an EJB facet. It
 * creates a bean panel scoped either to one module or to the whole project.
 */
package com.intellij.javaee.ejb.view;

import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.toolwindow.view.JavaeeViewFrameworkProvider;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.ui.FinderRecursivePanel;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public class EjbJavaeeViewFrameworkProvider extends JavaeeViewFrameworkProvider {

  @Override
  public boolean isAvailable(@NotNull Module module) {
    // True only when the module has at least one EJB facet.
    return EjbFacet.getInstances(module).size() > 0;
  }

  @Override
  @NotNull
  public JComponent createModuleView(@NotNull FinderRecursivePanel parent, @NotNull Module module, @NotNull DefaultActionGroup actions) {
    return new EjbFinderRecursivePanel(parent, module, "EjbFinderRecursivePanel:ModuleView");
  }

  @Override
  @NotNull
  public JComponent createProjectView(@NotNull FinderRecursivePanel parent, @NotNull Project project, @NotNull DefaultActionGroup actions) {
    // A null module makes the panel list every EJB in the project, and this group id differs from
    // the module view's.
    return new EjbFinderRecursivePanel(parent, null, "EjbFinderRecursivePanel:ProjectView");
  }
}
