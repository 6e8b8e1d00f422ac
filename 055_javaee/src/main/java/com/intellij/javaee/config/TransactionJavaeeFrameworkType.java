/*
 * Defines a library-based framework type bound to TransactionJavaeeLibraryType, named from the
 * extensions bundle and listed under the Java EE framework group.
 */
package com.intellij.javaee.config;

import com.intellij.framework.FrameworkGroup;
import com.intellij.framework.library.LibraryBasedFrameworkType;
import com.intellij.javaee.framework.JavaeeFrameworkGroup;
import com.intellij.javaee.resources.JavaeeExtensionsBundle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TransactionJavaeeFrameworkType extends LibraryBasedFrameworkType {

  protected TransactionJavaeeFrameworkType() {
    super("TransactionJavaee", TransactionJavaeeLibraryType.class);
  }

  @NotNull
  @Override
  public String getPresentableName() {
    return JavaeeExtensionsBundle.message("transaction.api.javaee");
  }

  @Nullable
  @Override
  public FrameworkGroup<?> getParentGroup() {
    // The same JavaeeFrameworkGroup.INSTANCE object is returned on every call, so this type is
    // never left without a parent group.
    return JavaeeFrameworkGroup.INSTANCE;
  }
}
