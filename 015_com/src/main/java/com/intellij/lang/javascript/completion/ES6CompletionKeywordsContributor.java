/*
 * Adds ECMAScript 6 keywords through the base contributor's hooks. In process, an unqualified
 * reference that directly follows export or import gets only the keywords that may come after that
 * word. It then returns false so the common rules add nothing more; everywhere else it returns
 * true. appendSpecificKeywords offers class, let and const where an expression statement stands,
 * and adds import and export when that statement sits directly in the file. Subclasses may
 * override the empty appendKeywordsAfterImport.
 */
package com.intellij.lang.javascript.completion;

import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSExpressionStatement;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import org.jetbrains.annotations.NotNull;

/** ECMAScript 6's keywords: declarations, modules' imports and exports, and what may follow {@code export} and {@code import}. */
public class ES6CompletionKeywordsContributor extends JSCompletionKeywordsContributor {
  @Override
  public boolean process(@NotNull KeywordCompletionConsumer consumer, @NotNull PsiElement context) {
    PsiElement parent = context.getParent();
    // A qualified reference such as a.b is a member access, so no keywords are offered; returning
    // true leaves the place to the common rules.
    if (!(parent instanceof JSReferenceExpression) || ((JSReferenceExpression)parent).getQualifier() != null) return true;
    // This is the leaf before the whole reference, e.g. the export token in `export cl|`, and it
    // is found even across whitespace.
    PsiElement prev = PsiTreeUtil.prevVisibleLeaf(parent);
    if (PsiUtilCore.getElementType(prev) == JSTokenTypes.EXPORT_KEYWORD) {
      appendKeywordsAfterExport(consumer);
      return false;
    }
    if (PsiUtilCore.getElementType(prev) == JSTokenTypes.IMPORT_KEYWORD) {
      appendKeywordsAfterImport(consumer);
      return false;
    }
    return true;
  }

  @Override
  public void appendSpecificKeywords(@NotNull KeywordCompletionConsumer consumer, @NotNull PsiElement context, PsiElement grandParent) {
    if (!(grandParent instanceof JSExpressionStatement)) return;
    consumer.consume(JSLookupPriority.NON_CONTEXT_KEYWORDS_PRIORITY, true, JSCompletionKeyword.CLASS, JSCompletionKeyword.LET,
                     JSCompletionKeyword.CONST);
    // Only at the file's top level, because import and export declarations cannot appear inside
    // blocks or functions.
    if (grandParent.getParent() instanceof PsiFile) {
      consumer.consume(JSLookupPriority.NON_CONTEXT_KEYWORDS_PRIORITY, true, JSCompletionKeyword.IMPORT, JSCompletionKeyword.EXPORT);
    }
  }

  /** What a declaration exported may start with. */
  protected void appendKeywordsAfterExport(KeywordCompletionConsumer consumer) {
    consumer.consume(JSLookupPriority.SMART_KEYWORDS_PRIORITY, true, JSCompletionKeyword.DEFAULT, JSCompletionKeyword.CLASS,
                     JSCompletionKeyword.FUNCTION, JSCompletionKeyword.CONST, JSCompletionKeyword.LET, JSCompletionKeyword.VAR,
                     JSCompletionKeyword.ASYNC);
  }

  /** What may follow {@code import} before the names imported; ECMAScript 6 has no such keyword. */
  protected void appendKeywordsAfterImport(KeywordCompletionConsumer consumer) {
  }
}
