/*
 * Registers a JBoss category in the IntelliJ project wizard. It creates modules through
 * JbossModuleBuilder and supplies the id, display name, description, icon and weight the wizard
 * uses to list the category. It also names the frameworks the category is associated with and the
 * ones it preselects.
 */
package com.intellij.jboss.core.category;

import com.intellij.ide.projectWizard.ProjectCategory;
import com.intellij.ide.util.frameworkSupport.FrameworkRole;
import com.intellij.ide.util.projectWizard.ModuleBuilder;
import com.intellij.jboss.core.module.JbossModuleBuilder;

import icons.JbossCoreIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class JbossProjectCategory extends ProjectCategory {
  @NotNull
  @Override
  public ModuleBuilder createModuleBuilder() {
    return new JbossModuleBuilder();
  }

  @Override
  public String getId() {
    return "jboss";
  }

  @Override
  public String getDisplayName() {
    return "JBoss";
  }

  @Override
  public Icon getIcon() {
    return JbossCoreIcons.Jboss;
  }

  @Override
  public int getWeight() {
    return 98;
  }

  @Override
  public String getDescription() {
    return "JBoss";
  }

  @Override
  @NotNull
  public String[] getAssociatedFrameworkIds() {
    // The associated id "app-server" differs from the preselected id "jboss" returned below.
    return new String[]{"app-server"};
  }

  @Override
  public String[] getPreselectedFrameworkIds() {
    return new String[]{"jboss"};
  }

  @Override
  public FrameworkRole[] getAcceptableFrameworkRoles() {
    return FrameworkRole.UNKNOWN;
  }
}
