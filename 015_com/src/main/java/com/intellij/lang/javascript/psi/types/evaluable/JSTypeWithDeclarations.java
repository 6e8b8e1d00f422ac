package com.intellij.lang.javascript.psi.types.evaluable;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.psi.PsiElement;
import java.util.Collection;
import org.jetbrains.annotations.NotNull;

/** A type that knows the declarations it names (an import's, a qualified reference's). */
public interface JSTypeWithDeclarations extends JSType {
  @NotNull Collection<PsiElement> getDeclarations();
}
