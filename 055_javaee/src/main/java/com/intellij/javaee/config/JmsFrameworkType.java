/*
 * Defines the framework type with id "JMS", linked to JmsLibraryType, named from the extensions
 * bundle and grouped under Java EE.
 */
package com.intellij.javaee.config;

import com.intellij.framework.FrameworkGroup;
import com.intellij.framework.library.LibraryBasedFrameworkType;
import com.intellij.javaee.framework.JavaeeFrameworkGroup;
import com.intellij.javaee.resources.JavaeeExtensionsBundle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JmsFrameworkType extends LibraryBasedFrameworkType {

  protected JmsFrameworkType() {
    // The superclass receives both the id and the library type class, which is what ties this
    // framework to its library.
    super("JMS", JmsLibraryType.class);
  }

  @NotNull
  @Override
  public String getPresentableName() {
    return JavaeeExtensionsBundle.message("jms.javaee");
  }

  @Nullable
  @Override
  public FrameworkGroup<?> getParentGroup() {
    return JavaeeFrameworkGroup.INSTANCE;
  }
}
