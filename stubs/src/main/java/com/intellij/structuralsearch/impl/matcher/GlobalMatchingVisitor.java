// Stand-in for the host platform: only what the parts call.
package com.intellij.structuralsearch.impl.matcher;

import com.intellij.dupLocator.iterators.NodeIterator;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.structuralsearch.impl.matcher.handlers.MatchingHandler;
import com.intellij.structuralsearch.impl.matcher.iterators.SsrFilteringNodeIterator;

import java.util.ArrayList;
import java.util.List;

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

  public boolean setResult(boolean result) {
    return myResult = result;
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

  public boolean matchSequentially(PsiElement[] patternNodes, PsiElement[] matchedNodes) {
    if (patternNodes.length != matchedNodes.length) return false;
    for (int i = 0; i < patternNodes.length; i++) {
      if (!match(patternNodes[i], matchedNodes[i])) return false;
    }
    return true;
  }

  public boolean matchSequentially(PsiElement patternNode, PsiElement matchedNode) {
    return match(patternNode, matchedNode);
  }

  /** The children (without white space and comments) match pairwise. */
  public boolean matchSons(PsiElement patternNode, PsiElement matchedNode) {
    if (patternNode == null || matchedNode == null) return patternNode == matchedNode;
    return matchSequentially(new SsrFilteringNodeIterator(patternNode.getFirstChild()), new SsrFilteringNodeIterator(matchedNode.getFirstChild()));
  }

  /** A missing pattern element matches anything; the others as {@link #matchSons}. */
  public boolean matchSonsOptionally(PsiElement patternNode, PsiElement matchedNode) {
    return patternNode == null || matchSons(patternNode, matchedNode);
  }

  public boolean matchOptionally(PsiElement patternNode, PsiElement matchedNode) {
    return patternNode == null || match(patternNode, matchedNode);
  }

  public boolean matchSonsInAnyOrder(PsiElement patternNode, PsiElement matchedNode) {
    return patternNode == null || matchedNode != null && matchInAnyOrder(sons(patternNode), sons(matchedNode));
  }

  private static PsiElement[] sons(PsiElement element) {
    List<PsiElement> sons = new ArrayList<>();
    for (SsrFilteringNodeIterator it = new SsrFilteringNodeIterator(element.getFirstChild()); it.hasNext(); it.advance()) sons.add(it.current());
    return sons.toArray(PsiElement.EMPTY_ARRAY);
  }

  /** Each pattern element matches a code element of its own, in any order. */
  public boolean matchInAnyOrder(PsiElement[] patternNodes, PsiElement[] matchedNodes) {
    List<PsiElement> left = new ArrayList<>(java.util.Arrays.asList(matchedNodes));
    for (PsiElement patternNode : patternNodes) {
      int i = 0;
      while (i < left.size() && !match(patternNode, left.get(i))) i++;
      if (i == left.size()) return false;
      left.remove(i);
    }
    return true;
  }
}
