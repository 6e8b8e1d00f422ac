package com.intellij.javaee.web;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.paths.PathReference;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.xml.XmlElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Gives references of its own for a path that a servlet mapping takes (a framework's servlet behind the mapping). */
public abstract class CustomServletReferenceProvider {
  public static final ExtensionPointName<CustomServletReferenceProvider> EXTENSION_POINT_NAME =
    ExtensionPointName.create("com.intellij.javaee.web.customServletReferenceProvider");

  /** The path's reference, or null where this provider has none for it. */
  public abstract @Nullable PathReference createWebPath(@NotNull String path, @NotNull XmlElement element, @NotNull ServletMappingInfo info);

  /** The element's references; the info is null where no mapping takes the path. */
  public abstract PsiReference @NotNull [] createReferences(@NotNull PsiElement element, @Nullable ServletMappingInfo info, boolean soft);
}
