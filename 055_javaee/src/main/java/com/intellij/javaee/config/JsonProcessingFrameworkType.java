/*
 * Defines a library-based framework type tied to JsonProcessingLibraryType, which reports a
 * localized name and places itself in the Java EE framework group.
 */
package com.intellij.javaee.config;

import com.intellij.framework.FrameworkGroup;
import com.intellij.framework.library.LibraryBasedFrameworkType;
import com.intellij.javaee.framework.JavaeeFrameworkGroup;
import com.intellij.javaee.resources.JavaeeExtensionsBundle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JsonProcessingFrameworkType extends LibraryBasedFrameworkType {

  protected JsonProcessingFrameworkType() {
    // The constructor is protected, so instances come only from subclasses or code in this
    // package, not from arbitrary callers.
    super("JsonProcessing", JsonProcessingLibraryType.class);
  }

  @NotNull
  @Override
  public String getPresentableName() {
    return JavaeeExtensionsBundle.message("json.processing.api.javaee");
  }

  @Nullable
  @Override
  public FrameworkGroup<?> getParentGroup() {
    return JavaeeFrameworkGroup.INSTANCE;
  }
}
