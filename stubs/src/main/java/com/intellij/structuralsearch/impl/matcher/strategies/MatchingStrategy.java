// Stand-in for the host platform: only what the parts call.
package com.intellij.structuralsearch.impl.matcher.strategies;

import com.intellij.psi.PsiElement;

/** Which elements of the searched code a pattern is tried on. */
public interface MatchingStrategy {
  boolean continueMatching(PsiElement start);
}
