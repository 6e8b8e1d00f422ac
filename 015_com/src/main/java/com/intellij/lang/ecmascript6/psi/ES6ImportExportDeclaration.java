package com.intellij.lang.ecmascript6.psi;

import com.intellij.lang.javascript.psi.JSStatement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** An {@code import} or {@code export} statement, with the module it names after {@code from}. */
public interface ES6ImportExportDeclaration extends JSStatement {
  /** What the statement starts with: {@code export}, {@code import}, {@code import type} (Flow and TypeScript), {@code import typeof} (Flow). */
  enum ImportExportPrefixKind {
    EXPORT, IMPORT, IMPORT_TYPE, IMPORT_TYPEOF, IMPORT_TYPE_OR_SIMPLE
  }

  @Nullable ES6FromClause getFromClause();

  @NotNull ImportExportPrefixKind getImportExportPrefixKind();
}
