/*
 * Immutable pair of an optional import path and optional type name describing what the template's
 * dot refers to.
 */
package com.selradex.template;

import org.jetbrains.annotations.Nullable;

class GoTemplateDotTypeHint {
  private final String myImportPath;
  private final String myType;

  GoTemplateDotTypeHint(@Nullable String importPath, @Nullable String type) {
    myImportPath = importPath;
    myType = type;
  }

  @Nullable
  String getImportPath() {
    return myImportPath;
  }

  @Nullable
  String getType() {
    return myType;
  }
}
