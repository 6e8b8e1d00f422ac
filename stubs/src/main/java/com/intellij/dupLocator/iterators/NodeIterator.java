// Stand-in for the host platform: only what the parts call.
package com.intellij.dupLocator.iterators;

import com.intellij.psi.PsiElement;

/** Walks a row of elements. */
public abstract class NodeIterator {
  public abstract boolean hasNext();

  public abstract PsiElement current();

  public abstract void advance();
}
