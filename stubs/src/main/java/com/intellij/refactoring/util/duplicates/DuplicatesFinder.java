// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring.util.duplicates;

import com.intellij.psi.PsiElement;

/** The host's finder of a range's duplicates (the stand-in finds none). */
public class DuplicatesFinder {
  public java.util.List<Match> findDuplicates(PsiElement scope) {
    return new java.util.ArrayList<>();
  }

  /** The elements without white space and comments. */
  public static PsiElement[] getDeeplyFilteredElements(PsiElement[] elements) {
    return java.util.Arrays.stream(elements)
      .filter(e -> !(e instanceof com.intellij.psi.PsiWhiteSpace) && !(e instanceof com.intellij.psi.PsiComment))
      .toArray(PsiElement[]::new);
  }

  public static class Parameter {
    public Parameter(com.intellij.psi.PsiVariable variable, com.intellij.psi.PsiType type) {
    }
  }
}
