package com.intellij.lang.javascript.completion;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;

/**
 * A dialect's part in keyword completion ({@link JSKeywordsCompletionProvider}), made by the dialect's
 * {@link com.intellij.lang.javascript.dialects.JSHandlersFactory}; plain JavaScript adds nothing to the common rules.
 */
public class JSCompletionKeywordsContributor {
  /** Adds the dialect's keywords for the place; false when they are all there are (the common rules are skipped). */
  public boolean process(@NotNull KeywordCompletionConsumer consumer, @NotNull PsiElement context) {
    return true;
  }

  /** Adds the dialect's keywords where an expression is written. */
  public void appendExpressionContextKeywords(@NotNull KeywordCompletionConsumer consumer, @NotNull PsiElement context, PsiElement grandParent) {
  }

  /** Adds the dialect's keywords after the common ones, where a statement may start. */
  public void appendSpecificKeywords(@NotNull KeywordCompletionConsumer consumer, @NotNull PsiElement context, PsiElement grandParent) {
  }

  /** Whether a class member may start after the member before the statement: not where that one is left unfinished. */
  protected static boolean checkClassMemberPrevSibling(@NotNull PsiElement statement) {
    PsiElement prev = PsiTreeUtil.skipWhitespacesAndCommentsBackward(statement);
    return !(prev instanceof PsiErrorElement) && (prev == null || !(prev.getLastChild() instanceof PsiErrorElement));
  }
}
