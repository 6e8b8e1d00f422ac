// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring.extractMethod;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiVariable;

public class ParametrizedDuplicates {
  /** Walks a range and its copy side by side (the stand-in maps nothing). */
  public static void collectCopyMapping(PsiElement[] pattern, PsiElement[] copy,
                                        java.util.function.Predicate<PsiElement> isReplaceablePattern,
                                        java.util.function.BiConsumer<PsiElement, PsiElement> expressionsMapping,
                                        java.util.function.BiConsumer<PsiVariable, PsiVariable> variablesMapping) {
  }
}
