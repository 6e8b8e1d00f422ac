/*
 * Offers variables inside message bodies. It looks at the caret element's text up to the caret.
 * Only when the last "{{" there has no "}}" after it does it pass control to the
 * environment-variable provider, along with the offset just past the braces.
 */
package com.intellij.ws.http.request.completion;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;

/**
 * In a message body, after an open "{{" the variables are offered, matched against the name typed since the braces.
 */
public class HttpVariableInMessageBodyCompletionProvider extends CompletionProvider<CompletionParameters> {
  @Override
  protected void addCompletions(@NotNull CompletionParameters parameters,
                                @NotNull ProcessingContext context,
                                @NotNull CompletionResultSet result) {
    PsiElement element = parameters.getOriginalPosition();
    if (element == null) return;
    // The caret offset is made relative to the element. A value outside the element's text gives
    // no completions.
    int caret = parameters.getOffset() - element.getTextRange().getStartOffset();
    String text = element.getText();
    if (caret < 0 || caret > text.length()) return;
    String beforeCaret = text.substring(0, caret);
    int open = beforeCaret.lastIndexOf("{{");
    // For example, "x {{ho" with the caret at the end gives open=2, so the name starts at 4 and
    // "ho" is matched. With "{{a}} b" the braces are already closed, so nothing is offered.
    if (open < 0 || beforeCaret.indexOf("}}", open) >= 0) return;
    HttpVariableCompletionProvider.getProvider(HttpVariableCompletionProvider.ProviderType.ENVIRONMENT_VARIABLE)
      .addCompletions(parameters, result, element, open + 2);
  }
}
