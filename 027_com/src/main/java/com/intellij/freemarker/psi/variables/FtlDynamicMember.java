package com.intellij.freemarker.psi.variables;

import com.intellij.freemarker.psi.FtlType;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NonNls;

/**
 * A member a type gets from a helper method of an implicitly included Java file: the method as a callable, or a
 * getter as a property.
 */
public class FtlDynamicMember extends FtlLightVariable {
  public FtlDynamicMember(@NonNls String name, PsiElement declaration, FtlType type) {
    super(name, declaration, type);
  }

  /** The helper method it comes from. */
  public PsiElement getDeclaration() {
    return getNavigationElement();
  }
}
