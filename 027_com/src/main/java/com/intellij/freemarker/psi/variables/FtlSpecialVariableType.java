package com.intellij.freemarker.psi.variables;

import com.intellij.freemarker.psi.FtlType;

/**
 * The type of a special variable (".vars", ".locals", ".globals", ...): each gives its members in processDeclarations.
 */
public abstract class FtlSpecialVariableType extends FtlType {
  @Override
  public String getPresentableText() {
    return "hash";
  }
}
