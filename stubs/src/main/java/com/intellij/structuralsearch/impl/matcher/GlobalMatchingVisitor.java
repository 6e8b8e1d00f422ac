// Stand-in for the host platform: only what the parts call.
package com.intellij.structuralsearch.impl.matcher;

import com.intellij.dupLocator.iterators.NodeIterator;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.structuralsearch.impl.matcher.handlers.MatchingHandler;

/**
 * Matches pattern elements with elements of the searched code: an element with a handler by its handler, else by the
 * profile's visitor, which reads the code's element from {@link #getElement()} and writes {@link #setResult}.
 */
public class GlobalMatchingVisitor {
  private final MatchContext myContext;
  private PsiElementVisitor myVisitor;
  private PsiElement myElement;
  private boolean myResult;

  public GlobalMatchingVisitor(MatchContext context) {
    myContext = context;
    context.setMatcher(this);
  }

  public void setVisitor(PsiElementVisitor visitor) {
    myVisitor = visitor;
  }

  public MatchContext getMatchContext() {
    return myContext;
  }

  public PsiElement getElement() {
    return myElement;
  }

  public boolean getResult() {
    return myResult;
  }

  public void setResult(boolean result) {
    myResult = result;
  }

  public boolean match(PsiElement patternNode, PsiElement matchedNode) {
    if (patternNode == null || matchedNode == null) return patternNode == matchedNode;
    MatchingHandler handler = myContext.getPattern().findHandler(patternNode);
    return handler != null ? handler.match(patternNode, matchedNode, myContext) : matchByVisitor(patternNode, matchedNode);
  }

  public boolean matchByVisitor(PsiElement patternNode, PsiElement matchedNode) {
    PsiElement element = myElement;
    myElement = matchedNode;
    myResult = false;
    try {
      patternNode.accept(myVisitor);
      return myResult;
    }
    finally {
      myElement = element;
    }
  }

  /** The pattern's variable takes the element. */
  public boolean handleTypedElement(PsiElement typedElement, PsiElement match) {
    String name = CompiledPattern.getTypedVarName(typedElement);
    return name != null && myContext.getPattern().getVariableHandler(name).handle(match, myContext);
  }

  /** The two texts are equal (ignoring case unless the options compare it). */
  public boolean matchText(PsiElement left, PsiElement right) {
    if (left == null || right == null) return left == right;
    return myContext.getOptions().isCaseSensitiveMatch() ? left.getText().equals(right.getText()) : left.getText().equalsIgnoreCase(right.getText());
  }

  /** Each pattern element matches the code's element in its place, and both rows end together. */
  public boolean matchSequentially(NodeIterator patternNodes, NodeIterator matchedNodes) {
    for (; patternNodes.hasNext(); patternNodes.advance(), matchedNodes.advance()) {
      if (!matchedNodes.hasNext() || !match(patternNodes.current(), matchedNodes.current())) return false;
    }
    return !matchedNodes.hasNext();
  }
}
