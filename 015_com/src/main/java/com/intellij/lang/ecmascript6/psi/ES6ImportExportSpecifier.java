package com.intellij.lang.ecmascript6.psi;

import com.intellij.psi.ResolveResult;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** {@code a} or {@code a as b} inside the braces of an import or export statement. */
public interface ES6ImportExportSpecifier extends ES6ImportExportDeclarationPart, com.intellij.lang.javascript.psi.JSPsiReferenceElement {
  /** The name the specifier takes from the module (before {@code as}). */
  @Nullable String getReferenceName();

  @Nullable ES6ImportExportSpecifierAlias getAlias();

  /** What the specifier's name stands for in the module it takes it from. */
  ResolveResult @NotNull [] multiResolve(boolean incompleteCode);

  /** What the specifier finally stands for, following imports and exports that only rename it. */
  ResolveResult @NotNull [] resolveOverAliases();
}
