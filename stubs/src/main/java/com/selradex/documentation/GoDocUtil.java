// Stand-in for the host platform: only what the parts call.
package com.selradex.documentation;

import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;

public class GoDocUtil {
  public static PsiElement findCommentedElement(PsiComment comment) {
    return findCommentedElement(comment, new com.intellij.openapi.util.Ref<>());
  }

  /** The element that the comment (with the comments right after it) stands before; the last of those comments goes in the ref. */
  public static PsiElement findCommentedElement(PsiComment comment, com.intellij.openapi.util.Ref<PsiComment> lastVisitedComment) {
    lastVisitedComment.set(comment);
    for (PsiElement e = comment.getNextSibling(); e != null; e = e.getNextSibling()) {
      if (e instanceof PsiComment) lastVisitedComment.set((PsiComment)e);
      else if (!(e instanceof com.intellij.psi.PsiWhiteSpace)) return e;
    }
    return null;
  }
}
