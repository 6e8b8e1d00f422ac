// Stand-in for the host platform: only what the parts call.
package com.intellij.structuralsearch;

import com.intellij.psi.PsiElement;

import java.util.Map;

/** A found piece of code, with what the pattern's variables stand for in it. */
public class MatchResult {
  private final PsiElement myMatch;
  private final Map<String, PsiElement> myVariables;

  public MatchResult(PsiElement match, Map<String, PsiElement> variables) {
    myMatch = match;
    myVariables = Map.copyOf(variables);
  }

  public PsiElement getMatch() {
    return myMatch;
  }

  public String getMatchImage() {
    return myMatch.getText();
  }

  /** The variables' names (without the dollars) and the elements they stand for. */
  public Map<String, PsiElement> getVariables() {
    return myVariables;
  }
}
