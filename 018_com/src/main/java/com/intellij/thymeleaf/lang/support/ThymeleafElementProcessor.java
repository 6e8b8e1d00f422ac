package com.intellij.thymeleaf.lang.support;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiVariable;

import org.jetbrains.annotations.NotNull;

/**
 * Receives the candidates for a Thymeleaf reference: variables, methods, packages and classes. Each method returns
 * false to stop the walk; by default every candidate is passed over.
 */
public abstract class ThymeleafElementProcessor {
  public boolean processVariable(@NotNull PsiVariable variable, @NotNull PsiSubstitutor substitutor) {
    return true;
  }

  public boolean processMethod(@NotNull PsiMethod method, @NotNull PsiSubstitutor substitutor) {
    return true;
  }

  public boolean processPackage(@NotNull PsiPackage psiPackage) {
    return true;
  }

  public boolean processClass(@NotNull PsiClass psiClass) {
    return true;
  }
}
