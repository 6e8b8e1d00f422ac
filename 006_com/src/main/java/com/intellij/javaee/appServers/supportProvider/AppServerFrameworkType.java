/*
 * Describes the Application Server framework under the Java EE group, with a servlet icon and the
 * id app-server. Its provider builds an AppServerSupportConfigurable around the framework support
 * model. That provider is enabled only for Java module types, and its canAddSupport returns false.
 */
package com.intellij.javaee.appServers.supportProvider;

import com.intellij.framework.FrameworkGroup;
import com.intellij.framework.FrameworkTypeEx;
import com.intellij.framework.addSupport.FrameworkSupportInModuleConfigurable;
import com.intellij.framework.addSupport.FrameworkSupportInModuleProvider;
import com.intellij.icons.AllIcons;
import com.intellij.ide.util.frameworkSupport.FrameworkSupportModel;
import com.intellij.javaee.framework.JavaeeFrameworkGroup;
import com.intellij.javaee.supportProvider.appServers.AppServerSupportConfigurable;
import com.intellij.openapi.module.JavaModuleType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleType;
import com.intellij.openapi.roots.ui.configuration.FacetsProvider;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AppServerFrameworkType extends FrameworkTypeEx {
  /**
   * Passed to the superclass as this framework type's id.
   */
  @NonNls public static final String PROVIDER_ID = "app-server";

  public AppServerFrameworkType() {
    super(PROVIDER_ID);
  }

  @NotNull
  public FrameworkSupportInModuleProvider createProvider() {
    return new AppServerSupportProvider();
  }

  @NotNull
  public String getPresentableName() {
    return "Application Server";
  }

  @Nullable
  public FrameworkGroup<?> getParentGroup() {
    return JavaeeFrameworkGroup.INSTANCE;
  }

  @NotNull
  public Icon getIcon() {
    return AllIcons.Nodes.Servlet;
  }

  /**
   * An inner class so getFrameworkType can return the enclosing instance instead of creating a new
   * framework type.
   */
  private class AppServerSupportProvider extends FrameworkSupportInModuleProvider {
    @NotNull
    public FrameworkTypeEx getFrameworkType() {
      return AppServerFrameworkType.this;
    }

    @NotNull
    public FrameworkSupportInModuleConfigurable createConfigurable(@NotNull final FrameworkSupportModel model) {
      return new AppServerSupportConfigurable(model);
    }

    /**
     * Returns false whatever the module or its facets.
     */
    public boolean canAddSupport(@NotNull Module module, @NotNull FacetsProvider facetsProvider) {
      return false;
    }

    /**
     * Subclasses of JavaModuleType also pass the instanceof test, while every other module type is
     * rejected.
     */
    public boolean isEnabledForModuleType(@NotNull ModuleType moduleType) {
      return moduleType instanceof JavaModuleType;
    }
  }
}
