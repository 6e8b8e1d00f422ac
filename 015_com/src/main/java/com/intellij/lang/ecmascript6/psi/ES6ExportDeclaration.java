package com.intellij.lang.ecmascript6.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** {@code export {a as b}}, {@code export * from "m"}, {@code export * as ns from "m"}. */
public interface ES6ExportDeclaration extends ES6ImportExportDeclaration {
  ES6ExportSpecifier @NotNull [] getExportSpecifiers();

  @Nullable ES6ExportedDefaultBinding getExportedDefaultBinding();

  @Nullable ES6NamespaceExport getNamespaceExport();

  /** {@code export * from "m"}. */
  boolean isExportAll();

  /** Whether the statement exports names of another module (it has a {@code from} clause). */
  boolean isReExport();
}
