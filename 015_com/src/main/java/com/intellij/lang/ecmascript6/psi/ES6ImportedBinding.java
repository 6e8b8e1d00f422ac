package com.intellij.lang.ecmascript6.psi;

import com.intellij.psi.ResolveResult;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** {@code a} in {@code import a from "m"}, or {@code ns} in {@code import * as ns from "m"}. */
public interface ES6ImportedBinding extends ES6ImportedExportedDefaultBinding {
  /** {@code import * as ns}. */
  boolean isNamespaceImport();

  @Override
  @Nullable ES6ImportDeclaration getDeclaration();

  ResolveResult @NotNull [] multiResolve(boolean incompleteCode);
}
