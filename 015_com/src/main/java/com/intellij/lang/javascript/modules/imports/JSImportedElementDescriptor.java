package com.intellij.lang.javascript.modules.imports;

import com.intellij.lang.ecmascript6.psi.ES6ImportExportDeclaration;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** What an import brings in: the name exported, the local name, the import's form and its keyword. */
public interface JSImportedElementDescriptor {
  @Nullable String getExportedName();

  @Nullable String getImportedName();

  @NotNull JSImportExportType getImportType();

  @NotNull ES6ImportExportDeclaration.ImportExportPrefixKind getImportExportPrefixKind();

  /** The keyword the statement starts with: "import", "import type", "import typeof" or "export". */
  @NotNull
  default String getPrefix() {
    switch (getImportExportPrefixKind()) {
      case EXPORT:
        return "export";
      case IMPORT_TYPE:
        return "import type";
      case IMPORT_TYPEOF:
        return "import typeof";
      default:
        return "import";
    }
  }
}
