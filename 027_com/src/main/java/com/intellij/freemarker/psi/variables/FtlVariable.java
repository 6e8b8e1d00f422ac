package com.intellij.freemarker.psi.variables;

import com.intellij.freemarker.psi.FtlType;
import com.intellij.psi.PsiNamedElement;

import org.jetbrains.annotations.Nullable;

/**
 * A named value a template may refer to: a declared variable, a parameter, a macro, a member of a type.
 */
public interface FtlVariable extends PsiNamedElement {
  @Nullable
  FtlType getType();
}
