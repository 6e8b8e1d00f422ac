package com.intellij.lang.aspectj.psi;

import com.intellij.psi.PsiClass;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * An aspect: a class that may hold pointcuts, advice and inter-type declarations.
 */
public interface PsiAspect extends PsiClass {
  @NotNull
  List<PsiInterTypeDeclaration> getInterTypeDeclarations();

  boolean isPrivileged();
}
