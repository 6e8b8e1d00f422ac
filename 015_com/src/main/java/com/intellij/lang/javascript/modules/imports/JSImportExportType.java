package com.intellij.lang.javascript.modules.imports;

/** The form of an import or export: a specifier in braces, a default, `* as x`, a bare import, or TypeScript's forms. */
public interface JSImportExportType {
  default boolean isSpecifier() {
    return false;
  }

  default boolean isDefault() {
    return false;
  }

  default boolean isBindingAll() {
    return false;
  }

  default boolean isBare() {
    return false;
  }

  default boolean isES6() {
    return true;
  }

  default boolean isComposite() {
    return false;
  }

  default boolean isTypeScriptRequire() {
    return false;
  }

  default boolean isNamespace() {
    return false;
  }
}
