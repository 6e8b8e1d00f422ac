/*
 * Defines a library-based framework type that ties the id "ConcurrencyUtilsForJavaee" to
 * ConcurrencyUtilsForJavaeeLibraryType, shows a localized name and files itself under the Java EE
 * framework group.
 */
package com.intellij.javaee.config;

import com.intellij.framework.FrameworkGroup;
import com.intellij.framework.library.LibraryBasedFrameworkType;
import com.intellij.javaee.framework.JavaeeFrameworkGroup;
import com.intellij.javaee.resources.JavaeeExtensionsBundle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ConcurrencyUtilsForJavaeeFrameworkType extends LibraryBasedFrameworkType {

  protected ConcurrencyUtilsForJavaeeFrameworkType() {
    // The id and the library type class are handed to the superclass; this class keeps no state of
    // its own.
    super("ConcurrencyUtilsForJavaee", ConcurrencyUtilsForJavaeeLibraryType.class);
  }

  @NotNull
  @Override
  public String getPresentableName() {
    return JavaeeExtensionsBundle.message("concurrency.utils.for.javaee");
  }

  @Nullable
  @Override
  public FrameworkGroup<?> getParentGroup() {
    return JavaeeFrameworkGroup.INSTANCE;
  }
}
