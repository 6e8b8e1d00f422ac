package com.intellij.lang.ecmascript6.psi.impl;

import com.intellij.lang.javascript.modules.JSModuleNameInfo;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfig;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** What an import path is built for (the place, the file and element to import) and the settings that shape it. */
public interface JSImportPathConfiguration {
  @NotNull PsiElement getPlace();

  @Nullable PsiElement getElementToImport();

  @NotNull VirtualFile getFileToImport();

  @Nullable String getImportedName();

  @Nullable TypeScriptConfig getTsConfig();

  /** The file extensions a module name may leave out, with their dots. */
  String @NotNull [] extensions();

  boolean forceExtension();

  boolean useExistingImports();

  boolean usePathMappings();

  /** A place under the same mapped folder gets a relative path instead of the mapped one. */
  boolean relativeForSamePathMappings();

  boolean isProcessRootPaths();

  @NotNull
  default JSModuleNameInfo.ExtensionSettings getPathSettings() {
    return forceExtension() ? JSModuleNameInfo.ExtensionSettings.FORCE_EXTENSION : JSModuleNameInfo.ExtensionSettings.NO_EXTENSION;
  }
}
