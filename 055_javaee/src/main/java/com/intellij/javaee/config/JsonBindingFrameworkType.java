/*
 * Defines a library-based framework type linked to JsonBindingLibraryType, with a display name
 * from the extensions bundle and the Java EE group as its parent.
 */
package com.intellij.javaee.config;

import com.intellij.framework.FrameworkGroup;
import com.intellij.framework.library.LibraryBasedFrameworkType;
import com.intellij.javaee.framework.JavaeeFrameworkGroup;
import com.intellij.javaee.resources.JavaeeExtensionsBundle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JsonBindingFrameworkType extends LibraryBasedFrameworkType {

  protected JsonBindingFrameworkType() {
    super("JsonBinding", JsonBindingLibraryType.class);
  }

  @NotNull
  @Override
  public String getPresentableName() {
    // Looks the text up by key on each call rather than caching it in a field.
    return JavaeeExtensionsBundle.message("json.binding.api.javaee");
  }

  @Nullable
  @Override
  public FrameworkGroup<?> getParentGroup() {
    return JavaeeFrameworkGroup.INSTANCE;
  }
}
