package com.selradex.comments;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceBase;

/**
 * A soft reference from a name in a comment to the declaration it names. Usage checks skip these,
 * so a mention in a comment does not count as a use.
 */
public class GoCommentReference extends PsiReferenceBase<PsiElement> {
  public GoCommentReference(@org.jetbrains.annotations.NotNull PsiElement element) {
    super(element, true);
  }
}
