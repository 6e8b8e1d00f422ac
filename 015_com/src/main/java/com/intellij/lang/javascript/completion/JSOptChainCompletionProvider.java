/*
 * Works through JSAwaitCompletionProvider's shared helper, handing it makeOptional as the edit,
 * the suffix " (?.)" for the item text, a test on the qualifier's type, and a feeder that gives
 * the members' type.
 */
package com.intellij.lang.javascript.completion;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.openapi.editor.Document;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;

/**
 * After a {@code .} on a qualifier that may be {@code null} or {@code undefined}, offers its members as optional-chain
 * accesses: choosing one writes {@code ?.} in place of the dot.
 */
public class JSOptChainCompletionProvider extends CompletionProvider<CompletionParameters> {
  @Override
  protected void addCompletions(@NotNull CompletionParameters parameters, @NotNull ProcessingContext context, @NotNull CompletionResultSet result) {
    PsiElement position = parameters.getPosition();
    // Besides filtering, this check makes sure the parent is a JSReferenceExpression, so the cast
    // below cannot fail.
    if (JSReferenceCompletionProvider.skipReferenceCompletionByContext(position)) return;
    JSReferenceExpression reference = (JSReferenceExpression)position.getParent();
    // Without a qualifier there is no dot to turn into ?., and nothing is offered where isElvis
    // holds.
    if (reference.getQualifier() == null || reference.isElvis()) return;
    // The type test compares by identity, so it holds only where removeNullableComponents returned
    // a different type object than it was given.
    JSAwaitCompletionProvider.handleCompletionWithExtraItemToApply(
      parameters, result, reference, JSOptChainCompletionProvider::makeOptional, " (?.)",
      type -> type != null && JSTypeUtils.removeNullableComponents(type) != type,
      (evaluator, qualifier) -> {
        JSType type = JSResolveUtil.getExpressionJSType(qualifier);
        // Members are looked up on the type without its nullable parts; an unknown qualifier type
        // adds nothing.
        if (type != null) evaluator.addType(JSTypeUtils.removeNullableComponents(type), qualifier);
      },
      true, null);
  }

  private static void makeOptional(PsiElement inserted) {
    // The search includes the inserted element itself, and the dot sought is a direct child of
    // that reference.
    JSReferenceExpression reference = PsiTreeUtil.getParentOfType(inserted, JSReferenceExpression.class, false);
    ASTNode dot = reference == null ? null : reference.getNode().findChildByType(JSTokenTypes.DOT);
    if (dot == null) return;
    Document document = PsiDocumentManager.getInstance(reference.getProject()).getDocument(reference.getContainingFile());
    // The dot's range is replaced, so a.b with the dot at 1..2 becomes a?.b; where there is no dot
    // or no document, the text stays as it is.
    if (document != null) document.replaceString(dot.getTextRange().getStartOffset(), dot.getTextRange().getEndOffset(), "?.");
  }
}
