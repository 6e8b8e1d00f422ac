// Stand-in for the host platform: only what the parts call.
package com.intellij.structuralsearch.impl.matcher.handlers;

import com.intellij.psi.PsiElement;
import com.intellij.structuralsearch.impl.matcher.MatchContext;

/** The handler of a pattern's top-level element: its delegate's match. */
public class TopLevelMatchingHandler extends MatchingHandler {
  private final MatchingHandler myDelegate;

  public TopLevelMatchingHandler(MatchingHandler delegate) {
    myDelegate = delegate;
  }

  public MatchingHandler getDelegate() {
    return myDelegate;
  }

  @Override
  public boolean match(PsiElement patternNode, PsiElement matchedNode, MatchContext context) {
    return myDelegate.match(patternNode, matchedNode, context);
  }
}
