// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.unwrap;

import com.intellij.psi.PsiElement;

/** Removes a construct around code, keeping the part of it that the unwrapper extracts. */
public abstract class AbstractUnwrapper<C extends AbstractUnwrapper.AbstractContext> {
  private final String myDescription;

  public AbstractUnwrapper(String description) {
    myDescription = description;
  }

  public String getDescription() {
    return myDescription;
  }

  public boolean isApplicableTo(PsiElement e) {
    return false;
  }

  protected void doUnwrap(PsiElement element, C context) {
  }

  /** The edits of one unwrapping. */
  public abstract static class AbstractContext {
    /** Puts the element (a copy of it) before the anchor, in the anchor's parent. */
    public void extractElement(PsiElement element, PsiElement from) {
      from.getParent().addBefore(element, from);
    }

    public void delete(PsiElement e) {
      e.delete();
    }
  }
}
