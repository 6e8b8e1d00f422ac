package com.selradex.comments;

import com.intellij.psi.PsiElement;

/** What a comment's words are resolved against: the element the comment documents. */
public class GoCommentReferenceResolveContext {
  private final PsiElement myCommentedElement;

  public GoCommentReferenceResolveContext(PsiElement commentedElement) {
    myCommentedElement = commentedElement;
  }

  public PsiElement getCommentedElement() {
    return myCommentedElement;
  }
}
