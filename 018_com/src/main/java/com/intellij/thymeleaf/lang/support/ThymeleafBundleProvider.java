/*
 * Extension point through which plugins contribute the properties files that apply to a given PSI
 * context element; each implementation must return a non-null collection, which may be empty.
 */
package com.intellij.thymeleaf.lang.support;

import com.intellij.lang.properties.psi.PropertiesFile;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiElement;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public abstract class ThymeleafBundleProvider {
  public static ExtensionPointName<ThymeleafBundleProvider> EP_NAME = new ExtensionPointName<ThymeleafBundleProvider>("com.intellij.thymeleaf.bundle.provider");

  @NotNull
  public abstract Collection<PropertiesFile> getPropertiesFile(@NotNull PsiElement context);
}
