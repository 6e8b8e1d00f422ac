/*
 * Defines a library-based framework type for JavaeeSecurityLibraryType whose name is read from the
 * extensions bundle and whose parent is the Java EE framework group.
 */
package com.intellij.javaee.config;

import com.intellij.framework.FrameworkGroup;
import com.intellij.framework.library.LibraryBasedFrameworkType;
import com.intellij.javaee.framework.JavaeeFrameworkGroup;
import com.intellij.javaee.resources.JavaeeExtensionsBundle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaeeSecurityFrameworkType extends LibraryBasedFrameworkType {

  protected JavaeeSecurityFrameworkType() {
    super("JavaeeSecurity", JavaeeSecurityLibraryType.class);
  }

  @NotNull
  @Override
  public String getPresentableName() {
    return JavaeeExtensionsBundle.message("javaee.security.api");
  }

  @Nullable
  @Override
  public FrameworkGroup<?> getParentGroup() {
    // Returns the shared group singleton, so this type never yields null even though the override
    // is marked nullable.
    return JavaeeFrameworkGroup.INSTANCE;
  }
}
