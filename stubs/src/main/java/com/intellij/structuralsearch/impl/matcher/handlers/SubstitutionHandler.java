// Stand-in for the host platform: only what the parts call.
package com.intellij.structuralsearch.impl.matcher.handlers;

import com.intellij.dupLocator.util.NodeFilter;
import com.intellij.psi.PsiElement;
import com.intellij.structuralsearch.impl.matcher.MatchContext;
import com.intellij.structuralsearch.impl.matcher.predicates.MatchPredicate;

import java.util.ArrayList;
import java.util.List;

/**
 * A pattern variable: it takes an element that its filter and predicates accept; where the variable already stands for
 * an element in this match, only one of the same text.
 */
public class SubstitutionHandler extends MatchingHandler {
  private final String myName;
  private final List<MatchPredicate> myPredicates = new ArrayList<>();
  private NodeFilter myFilter;

  public SubstitutionHandler(String name) {
    myName = name;
  }

  public String getName() {
    return myName;
  }

  public NodeFilter getFilter() {
    return myFilter;
  }

  public void setFilter(NodeFilter filter) {
    myFilter = filter;
  }

  public void addPredicate(MatchPredicate predicate) {
    myPredicates.add(predicate);
  }

  @Override
  public boolean match(PsiElement patternNode, PsiElement matchedNode, MatchContext context) {
    return handle(matchedNode, context);
  }

  public boolean handle(PsiElement matchedNode, MatchContext context) {
    return matchedNode != null && handle(matchedNode, 0, matchedNode.getTextLength(), context);
  }

  /** As {@link #handle(PsiElement, MatchContext)}, the predicates reading the range of the element's text. */
  public boolean handle(PsiElement matchedNode, int start, int end, MatchContext context) {
    if (matchedNode == null || myFilter != null && !myFilter.accepts(matchedNode)) return false;
    for (MatchPredicate predicate : myPredicates) {
      if (!predicate.match(matchedNode, start, end, context)) return false;
    }
    PsiElement bound = context.getBindings().get(myName);
    if (bound != null) return bound.getText().equals(matchedNode.getText());
    context.getBindings().put(myName, matchedNode);
    return true;
  }
}
