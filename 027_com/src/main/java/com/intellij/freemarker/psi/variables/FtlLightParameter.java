package com.intellij.freemarker.psi.variables;

import com.intellij.freemarker.psi.FtlType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiParameter;

import org.jetbrains.annotations.NonNls;

/**
 * A parameter of a function made in code (a built-in's, a Java helper method's).
 */
public class FtlLightParameter extends FtlLightVariable implements FtlParameter {
  public FtlLightParameter(@NonNls String name, PsiElement parent, FtlType type) {
    super(name, parent, type);
  }

  @Override
  public boolean isVararg() {
    return getNavigationElement() instanceof PsiParameter && ((PsiParameter)getNavigationElement()).isVarArgs();
  }

  @Override
  public boolean isMandatory() {
    return !isVararg();
  }
}
