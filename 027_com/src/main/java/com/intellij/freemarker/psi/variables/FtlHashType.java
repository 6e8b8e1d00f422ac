/*
 * Wraps a hash variable, so resolving members on its type reads the variable's sub-variables at
 * the time of each walk rather than a copy made earlier.
 */
package com.intellij.freemarker.psi.variables;

import com.intellij.freemarker.psi.FtlType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;

import org.jetbrains.annotations.NotNull;

/**
 * The type of a hash variable: it offers the variable's sub-variables.
 */
public class FtlHashType extends FtlType {
  private final FtlHashVariable myVariable;

  public FtlHashType(FtlHashVariable variable) {
    myVariable = variable;
  }

  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull PsiElement place, ResolveState state) {
    for (FtlVariable variable : myVariable.getSubVariables()) {
      // Returns false as soon as the processor stops, which tells the caller that the walk ended
      // early.
      if (!processor.execute(variable, state)) return false;
    }
    return true;
  }

  @Override
  public String getPresentableText() {
    // The type is shown by the variable's name.
    return myVariable.getName();
  }
}
