// Stand-in for the Go plug-in's own class, in its part: only what the parts call.
package com.selradex.completion;

public class GoKeywordCompletionContributor {
  /** A token of the type that is a name standing alone as a statement right inside a block: where a statement keyword may go. */
  public static com.intellij.patterns.PsiElementPattern.Capture<com.intellij.psi.PsiElement> insideBlockPattern(com.intellij.psi.tree.IElementType tokenType) {
    return com.intellij.patterns.PlatformPatterns.psiElement(tokenType)
      .withParent(com.intellij.patterns.PlatformPatterns.psiElement(com.selradex.psi.GoReferenceExpression.class)
                    .withParent(com.intellij.patterns.PlatformPatterns.psiElement(com.selradex.psi.GoLeftHandExprList.class)
                                  .withSuperParent(2, com.selradex.psi.GoBlock.class)));
  }
}
