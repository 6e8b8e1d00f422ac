package com.intellij.lang.javascript.refactoring.extractMethod;

import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSType;

/** The types written in the extracted function's signature. */
public final class JSExtractedFunctionSignatureInfoBuilder {
  private JSExtractedFunctionSignatureInfoBuilder() {
  }

  /** A parameter's type as code can state it; null where there is none. */
  public static String getTypeString(JSNamedElement variable, JSType type) {
    return type == null ? null : type.getTypeText(JSType.TypeTextFormat.CODE);
  }
}
