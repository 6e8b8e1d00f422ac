// Stand-in for the host platform: only what the parts call.
package com.intellij.dupLocator.util;

import com.intellij.psi.PsiElement;

/** Picks the elements of a tree that a search takes. */
public interface NodeFilter {
  boolean accepts(PsiElement element);
}
