// Stand-in for the host platform: only what the parts call.
package com.intellij.structuralsearch.impl.matcher.handlers;

import com.intellij.psi.PsiElement;
import com.intellij.structuralsearch.impl.matcher.MatchContext;

/** Matches a pattern element with an element of the searched code: here by the profile's matching visitor. */
public class MatchingHandler {
  public boolean match(PsiElement patternNode, PsiElement matchedNode, MatchContext context) {
    return context.getMatcher().matchByVisitor(patternNode, matchedNode);
  }
}
