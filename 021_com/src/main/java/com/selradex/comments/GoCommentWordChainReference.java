/*
 * Resolves one word of a dotted chain such as T.M in a comment. Each resolve call reparses the
 * chain, asks the file's resolver for every word and then picks the element at this reference's
 * index.
 */
package com.selradex.comments;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.selradex.psi.GoFile;

import java.util.List;

/** One word of a dotted chain in a doc comment, resolved with the words before it. */
public class GoCommentWordChainReference extends GoCommentReference {
  /**
   * The whole chain's range in the comment text; the word's own range is kept by the base class.
   */
  private final TextRange myChainRange;
  /**
   * The word's position in the chain, 0 for the first.
   */
  private final int myIndex;

  public GoCommentWordChainReference(PsiComment comment, TextRange wordRange, TextRange chainRange, int index) {
    super(comment);
    setRangeInElement(wordRange);
    myChainRange = chainRange;
    myIndex = index;
  }

  @Override
  public PsiElement resolve() {
    PsiElement comment = getElement();
    // A null containing file gives no resolver and so null.
    GoCommentReferenceResolver resolver = GoCommentReferenceResolver.getResolver((GoFile)comment.getContainingFile());
    if (resolver == null) return null;
    String text = comment.getText();
    // The parser sees only the chain text, so its word ranges are relative to the chain start, as
    // resolveWordChain expects.
    GoCommentParser parser = new GoCommentParser(myChainRange.substring(text));
    GoCommentToken token = parser.getNext();
    // A single word or a mark at that range is not a chain, so nothing resolves.
    if (!(token instanceof GoWordChainCommentToken)) return null;
    List<PsiElement> elements = resolver.resolveWordChain(GoCommentReferenceResolver.createResolveContext(null), text, myChainRange,
                                                          ((GoWordChainCommentToken)token).getWordRanges());
    // An empty list (first word unresolved) or an index past its end gives null; for "T.M", index
    // 1 is method M of type T.
    return myIndex < elements.size() ? elements.get(myIndex) : null;
  }
}
