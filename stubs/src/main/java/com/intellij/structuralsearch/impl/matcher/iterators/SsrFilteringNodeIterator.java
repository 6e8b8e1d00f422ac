// Stand-in for the host platform: only what the parts call.
package com.intellij.structuralsearch.impl.matcher.iterators;

import com.intellij.dupLocator.iterators.NodeIterator;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;

/** The element and its next siblings, without white space, comments and empty elements. */
public class SsrFilteringNodeIterator extends NodeIterator {
  private PsiElement myCurrent;

  public SsrFilteringNodeIterator(PsiElement first) {
    myCurrent = skip(first);
  }

  private static PsiElement skip(PsiElement e) {
    while (e != null && (e instanceof PsiWhiteSpace || e instanceof PsiComment || e.getTextLength() == 0)) e = e.getNextSibling();
    return e;
  }

  @Override
  public boolean hasNext() {
    return myCurrent != null;
  }

  @Override
  public PsiElement current() {
    return myCurrent;
  }

  @Override
  public void advance() {
    if (myCurrent != null) myCurrent = skip(myCurrent.getNextSibling());
  }
}
