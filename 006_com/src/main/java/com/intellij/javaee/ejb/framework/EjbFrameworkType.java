/*
 * Registers EJB as a library-based framework type with id "ejb", linked to EjbLibraryType and
 * placed in the Java EE group. It creates EjbFrameworkSupportProvider for adding support to a
 * module and lists its versions through EjbFrameworkVersion.
 */
package com.intellij.javaee.ejb.framework;

import com.intellij.framework.FrameworkGroup;
import com.intellij.framework.addSupport.FrameworkSupportInModuleProvider;
import com.intellij.framework.library.LibraryBasedFrameworkType;
import com.intellij.javaee.framework.JavaeeFrameworkGroup;
import com.intellij.util.JavaeeIcons;

import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EjbFrameworkType extends LibraryBasedFrameworkType {
  public static EjbFrameworkType getInstance() {
    // Returns the instance registered on the framework-type extension point rather than a new
    // object.
    return EP_NAME.findExtension(EjbFrameworkType.class);
  }

  EjbFrameworkType() {
    super("ejb", EjbLibraryType.class);
  }

  @Nullable
  public FrameworkGroup<?> getParentGroup() {
    return JavaeeFrameworkGroup.INSTANCE;
  }

  @NotNull
  public FrameworkSupportInModuleProvider createProvider() {
    return new EjbFrameworkSupportProvider();
  }

  @NotNull
  public String getPresentableName() {
    return "EJB";
  }

  /**
   * Builds a fresh list on every call.
   */
  public List<EjbFrameworkVersion> getVersions() {
    return EjbFrameworkVersion.getVersions();
  }

  @NotNull
  public Icon getIcon() {
    return JavaeeIcons.EJB_MODULE_SMALL;
  }
}
