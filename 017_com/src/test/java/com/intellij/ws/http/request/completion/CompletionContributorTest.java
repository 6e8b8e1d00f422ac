package com.intellij.ws.http.request.completion;

import com.intellij.codeInsight.completion.CompletionInitializationContext;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.ws.http.request.HttpRequestPsiFactory;
import com.intellij.ws.http.request.HttpRequestPsiFile;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class CompletionContributorTest {
  /** The file that the part's factory parses from the text, with the registered parser definition. */
  private static HttpRequestPsiFile parse(String text) {
    try {
      host.Launcher.load();
    }
    catch (Exception e) {
      throw new IllegalStateException(e);
    }
    return (HttpRequestPsiFile)HttpRequestPsiFactory.createDummyFile(host.Registry.project(), text);
  }

  private static List<String> complete(PsiFile file, int offset) {
    PsiElement position = file.findElementAt(offset);
    CompletionParameters parameters = new CompletionParameters() {
      @Override
      public PsiElement getPosition() {
        return position;
      }

      @Override
      public PsiElement getOriginalPosition() {
        return position;
      }

      @Override
      public PsiFile getOriginalFile() {
        return file;
      }

      @Override
      public int getOffset() {
        return offset;
      }
    };
    CompletionResultSet result = new CompletionResultSet();
    new HttpRequestCompletionContributor().fillCompletionVariants(parameters, result);
    return result.getElements().stream()
      .map(e -> e instanceof PrioritizedLookupElement<?> p ? (LookupElement)p.getDelegate() : e)
      .map(e -> ((LookupElementBuilder)e).getLookupString()).toList();
  }

  /** The job: at the start of a request the HTTP methods are offered; further on in the target they are not. */
  @Test
  void methodsAreOfferedAtTheStartOfARequest() {
    PsiFile file = parse("exa\n\n###\nGET http://exa\n");
    assertEquals(List.of("GET", "HEAD", "POST", "PUT", "DELETE", "CONNECT", "PATCH", "OPTIONS", "TRACE"), complete(file, 2));
    assertEquals(List.of(), complete(file, file.getText().lastIndexOf("exa") + 2));
  }

  /** In a header value list only the item at the caret is replaced: up to the next comma, or to the end of the value. */
  @Test
  void headerValueReplacementEndsAtTheNextComma() {
    PsiFile file = parse("GET http://example.com\nAccept-Encoding: gzip, br\n");
    String text = file.getText();
    CompletionInitializationContext context = new CompletionInitializationContext(file, text.indexOf("gzip") + 2);
    new HttpRequestCompletionContributor().beforeCompletion(context);
    assertEquals(text.indexOf(","), context.getReplacementOffset());

    context = new CompletionInitializationContext(file, text.indexOf("br") + 1);
    new HttpRequestCompletionContributor().beforeCompletion(context);
    assertEquals(text.indexOf("br") + 2, context.getReplacementOffset());
  }

  /** Inside a request target, after no scheme character, the replacement runs to the target's end, not back to its start. */
  @Test
  void targetReplacementEndsAtTheTargetsEnd() {
    PsiFile file = parse("GET http://example.com:8080/a\n");
    String text = file.getText();
    CompletionInitializationContext context = new CompletionInitializationContext(file, text.indexOf(":8080"));
    new HttpRequestCompletionContributor().beforeCompletion(context);
    assertEquals(text.indexOf("/a") + 2, context.getReplacementOffset());
  }
}
