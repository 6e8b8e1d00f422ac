/*
 * Extension point through which plugins report the template resolver prefixes of a module; callers
 * merge the sets returned by every registered implementation.
 */
package com.intellij.thymeleaf.references.paths;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.module.Module;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public abstract class ThymeleafViewResolverHelper {

  public static final ExtensionPointName<ThymeleafViewResolverHelper> EP_NAME = ExtensionPointName.create("com.intellij.thymeleaf.template.resolver.helper");

  @NotNull
  public abstract Set<String> getTemplateResolverPrefixes(@NotNull Module module);
}
