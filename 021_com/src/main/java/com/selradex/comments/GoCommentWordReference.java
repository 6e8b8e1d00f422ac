/*
 * Resolves a single comment word by asking the file's resolver for a declaration or import whose
 * name equals it; the lookup runs afresh on each resolve call.
 */
package com.selradex.comments;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.selradex.psi.GoFile;

/** A word of a doc comment that names a declaration of the file. */
public class GoCommentWordReference extends GoCommentReference {
  public GoCommentWordReference(PsiComment comment, TextRange range) {
    super(comment);
    setRangeInElement(range);
  }

  @Override
  public PsiElement resolve() {
    PsiElement comment = getElement();
    GoCommentReferenceResolver resolver = GoCommentReferenceResolver.getResolver((GoFile)comment.getContainingFile());
    // getValue is the comment text inside the range set in the constructor; with no containing
    // file there is no resolver, so null.
    return resolver != null ? resolver.resolveWord(GoCommentReferenceResolver.createResolveContext(null), getValue()) : null;
  }
}
