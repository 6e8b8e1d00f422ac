// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring.util.duplicates;

public class ExtractedParameter {
  public final ExtractableExpressionPart myPattern;
  public final ExtractableExpressionPart myCandidate;
  public final com.intellij.psi.PsiType myType;
  public final java.util.Set<com.intellij.psi.PsiExpression> myPatternUsages = new java.util.LinkedHashSet<>();

  public ExtractedParameter(ExtractableExpressionPart pattern, ExtractableExpressionPart candidate, com.intellij.psi.PsiType type) {
    myPattern = pattern;
    myCandidate = candidate;
    myType = type;
  }

  /** The matches whose parameters fit one another (the stand-in keeps them all). */
  public static java.util.List<Match> getCompatibleMatches(java.util.List<Match> matches, com.intellij.psi.PsiElement[] pattern,
                                                           java.util.List<com.intellij.psi.PsiElement[]> candidates) {
    return matches;
  }
}
