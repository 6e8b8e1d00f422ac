package com.intellij.lang.javascript.actions;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeDeclarationOwner;

public final class JSShowTypeInfoAction {
  private JSShowTypeInfoAction() {
  }

  /** The type documentation shows for a variable or field: its written or evaluated type. */
  public static JSType getTypeForDocumentation(JSTypeDeclarationOwner variable) {
    return variable.getJSType();
  }
}
