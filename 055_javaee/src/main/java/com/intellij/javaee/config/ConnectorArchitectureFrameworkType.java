/*
 * Defines a library-based framework type bound to ConnectorArchitectureLibraryType, with a display
 * name from the extensions bundle and the Java EE group as its parent.
 */
package com.intellij.javaee.config;

import com.intellij.framework.FrameworkGroup;
import com.intellij.framework.library.LibraryBasedFrameworkType;
import com.intellij.javaee.framework.JavaeeFrameworkGroup;
import com.intellij.javaee.resources.JavaeeExtensionsBundle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ConnectorArchitectureFrameworkType extends LibraryBasedFrameworkType {

  protected ConnectorArchitectureFrameworkType() {
    super("ConnectorArchitecture", ConnectorArchitectureLibraryType.class);
  }

  @NotNull
  @Override
  public String getPresentableName() {
    // The name comes from a lookup by key, so renaming "connector.architecture.javaee" needs a
    // matching entry in JavaeeExtensionsBundle.
    return JavaeeExtensionsBundle.message("connector.architecture.javaee");
  }

  @Nullable
  @Override
  public FrameworkGroup<?> getParentGroup() {
    return JavaeeFrameworkGroup.INSTANCE;
  }
}
