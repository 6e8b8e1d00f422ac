package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.psi.PsiElement;
import java.util.Collection;
import org.jetbrains.annotations.NotNull;

/** A type that knows the declarations it stands for. */
public interface JSTypeWithDeclarations extends JSType {
  @NotNull Collection<PsiElement> getDeclarations();
}
