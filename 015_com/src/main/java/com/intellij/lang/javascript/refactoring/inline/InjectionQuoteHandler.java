package com.intellij.lang.javascript.refactoring.inline;

import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;

/**
 * Code inlined into JavaScript that is injected in a quoted host (an HTML attribute {@code onclick="..."}) must not use
 * the host's quote: its string literals are switched to the other quote.
 */
class InjectionQuoteHandler {
  private final char myHostQuote;

  InjectionQuoteHandler(@NotNull PsiElement usageContext) {
    PsiLanguageInjectionHost host = InjectedLanguageManager.getInstance(usageContext.getProject()).getInjectionHost(usageContext);
    String text = host == null ? "" : host.getText();
    myHostQuote = !text.isEmpty() && (text.charAt(0) == '"' || text.charAt(0) == '\'') ? text.charAt(0) : 0;
  }

  /** Requotes, in the document holding the element's text at the offset, the literals quoted as the host. */
  void fixQuotes(@NotNull PsiElement element, int offset, @NotNull Document document) {
    if (myHostQuote == 0) return;
    String other = myHostQuote == '"' ? "'" : "\"";
    int delta = 0;
    for (JSLiteralExpression literal : PsiTreeUtil.findChildrenOfType(element, JSLiteralExpression.class)) {
      String text = literal.getText();
      if (!literal.isQuotedLiteral() || text.length() < 2 || text.charAt(0) != myHostQuote) continue;
      TextRange range = literal.getTextRange().shiftRight(offset + delta);
      String replacement = other + text.substring(1, text.length() - 1).replace(other, "\\" + other) + other;
      document.replaceString(range.getStartOffset(), range.getEndOffset(), replacement);
      delta += replacement.length() - range.getLength();
    }
  }
}
