/*
 * Holds the fixed inputs of one import path build (the place, the element and file to import, the
 * imported name, whether existing imports count) and answers the setting questions from two
 * sources. The place's JavaScript code style settings are fetched once in the constructor and read
 * by the flag methods on each call. The tsconfig is looked up anew on every getTsConfig call. File
 * extensions follow the Node.js module search order, and root paths are always processed.
 */
package com.intellij.lang.ecmascript6.psi.impl;

import com.intellij.javascript.nodejs.NodeModuleSearchUtil;
import com.intellij.lang.javascript.formatter.JSCodeStyleSettings;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfig;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfigUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The import path settings of a place, read from its code style settings and its tsconfig.json. */
public class JSImportPathConfigurationImpl implements JSImportPathConfiguration {
  private final PsiElement myPlace;
  private final PsiElement myElementToImport;
  private final VirtualFile myFileToImport;
  private final boolean myUseExistingImports;
  private final String myImportedName;
  private final JSCodeStyleSettings mySettings;

  /** Only the file is known: direct module names, no existing imports. */
  public JSImportPathConfigurationImpl(@NotNull PsiElement place, @NotNull VirtualFile fileToImport) {
    // Passes no element, no imported name and false for existing imports.
    this(place, null, fileToImport, false, null);
  }

  public JSImportPathConfigurationImpl(@NotNull PsiElement place,
                                       @Nullable PsiElement elementToImport,
                                       @NotNull VirtualFile fileToImport,
                                       boolean useExistingImports,
                                       @Nullable String importedName) {
    myPlace = place;
    myElementToImport = elementToImport;
    myFileToImport = fileToImport;
    myUseExistingImports = useExistingImports;
    myImportedName = importedName;
    // Only the settings object is fetched here; forceExtension, usePathMappings and
    // relativeForSamePathMappings read its fields each time they are called.
    mySettings = JSCodeStyleSettings.getSettings(place);
  }

  @Override
  public @NotNull PsiElement getPlace() {
    return myPlace;
  }

  @Override
  public @Nullable PsiElement getElementToImport() {
    return myElementToImport;
  }

  @Override
  public @NotNull VirtualFile getFileToImport() {
    return myFileToImport;
  }

  @Override
  public @Nullable String getImportedName() {
    return myImportedName;
  }

  @Override
  public @Nullable TypeScriptConfig getTsConfig() {
    // A place that is not in a file gives null.
    PsiFile file = myPlace.getContainingFile();
    // The config is taken for the original of the containing file, the preferable one or else a
    // parent's.
    return file == null ? null : TypeScriptConfigUtil.getPreferableOrParentConfig(file.getOriginalFile());
  }

  @Override
  public String @NotNull [] extensions() {
    return NodeModuleSearchUtil.FILE_EXTENSIONS_IN_ORDER;
  }

  @Override
  public boolean forceExtension() {
    return mySettings.isUseExplicitJSExtension();
  }

  @Override
  public boolean useExistingImports() {
    return myUseExistingImports;
  }

  @Override
  public boolean usePathMappings() {
    // Any USE_PATH_MAPPING option except NEVER turns mappings on, so DIFFERENT_PATHS gives true
    // here and also true below.
    return mySettings.USE_PATH_MAPPING != JSCodeStyleSettings.PathMappingOption.NEVER;
  }

  @Override
  public boolean relativeForSamePathMappings() {
    return mySettings.USE_PATH_MAPPING == JSCodeStyleSettings.PathMappingOption.DIFFERENT_PATHS;
  }

  @Override
  public boolean isProcessRootPaths() {
    // Fixed: this configuration never switches root path processing off.
    return true;
  }
}
