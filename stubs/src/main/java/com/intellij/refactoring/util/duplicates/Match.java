// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring.util.duplicates;

public class Match {
  private final com.intellij.psi.PsiElement myStart;
  private final java.util.List<ExtractedParameter> myParameters = new java.util.ArrayList<>();

  public Match(com.intellij.psi.PsiElement start) {
    myStart = start;
  }

  public com.intellij.psi.PsiElement getMatchStart() {
    return myStart;
  }

  public java.util.List<ExtractedParameter> getExtractedParameters() {
    return myParameters;
  }

  /**
   * Always false here; the platform's Match stores values that fit.
   */
  public boolean putParameter(DuplicatesFinder.Parameter parameter, com.intellij.psi.PsiExpression value) {
    return false;
  }
}
