// Stand-in for the host platform: only what the parts call.
package com.intellij.structuralsearch;

import com.intellij.lang.Language;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.structuralsearch.impl.matcher.GlobalMatchingVisitor;
import com.intellij.structuralsearch.impl.matcher.compiler.GlobalCompilingVisitor;

/** A language's structural search: how its patterns are compiled and matched (registered {@link #EP_NAME}). */
public abstract class StructuralSearchProfile {
  public static final String EP_NAME = "com.intellij.structuralsearch.profile";

  public void compile(PsiElement[] elements, GlobalCompilingVisitor globalVisitor) {
  }

  public PsiElementVisitor createMatchingVisitor(GlobalMatchingVisitor globalVisitor) {
    return null;
  }

  public boolean isMyLanguage(Language language) {
    return false;
  }

  /** Whether the element is a name that a pattern variable may stand as; a leaf here. */
  public boolean isIdentifier(PsiElement element) {
    return element != null && element.getFirstChild() == null;
  }
}
