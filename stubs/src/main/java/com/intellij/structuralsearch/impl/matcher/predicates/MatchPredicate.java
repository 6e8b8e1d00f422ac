// Stand-in for the host platform: only what the parts call.
package com.intellij.structuralsearch.impl.matcher.predicates;

import com.intellij.psi.PsiElement;
import com.intellij.structuralsearch.impl.matcher.MatchContext;

/** A condition that a variable's element must meet. */
public abstract class MatchPredicate {
  public abstract boolean match(PsiElement matchedNode, int start, int end, MatchContext context);
}
