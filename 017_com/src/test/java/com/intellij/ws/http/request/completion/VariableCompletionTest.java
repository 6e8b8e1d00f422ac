/*
 * Checks that the variable completion providers offer names according to their type. A fake caret
 * element with text "uu" over offsets 10 to 12 is handed to the provider. The lookup strings it
 * adds are collected after unwrapping any priority wrapper.
 */
package com.intellij.ws.http.request.completion;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;
import com.intellij.ws.http.request.run.HttpRequestGlobalContext;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class VariableCompletionTest {
  private static List<String> complete(HttpVariableCompletionProvider.ProviderType type) {
    // The range ends at 12, the same offset getOffset returns below, so the caret sits right after
    // the element's two characters.
    PsiElement position = new PsiElement() {
      @Override
      public String getText() {
        return "uu";
      }

      @Override
      public com.intellij.openapi.util.TextRange getTextRange() {
        return new com.intellij.openapi.util.TextRange(10, 12);
      }

      @Override
      public com.intellij.openapi.project.Project getProject() {
        return Registry.project();
      }
    };
    CompletionParameters parameters = new CompletionParameters() {
      @Override
      public PsiElement getOriginalPosition() {
        return position;
      }

      @Override
      public int getOffset() {
        return 12;
      }
    };
    CompletionResultSet result = new CompletionResultSet();
    HttpVariableCompletionProvider.getProvider(type).addCompletions(parameters, new ProcessingContext(), result);
    // Prioritized elements are unwrapped to their delegates before the lookup string is read; each
    // element is cast to LookupElementBuilder.
    return result.getElements().stream()
      .map(e -> e instanceof PrioritizedLookupElement<?> p ? (LookupElement)p.getDelegate() : e)
      .map(e -> ((LookupElementBuilder)e).getLookupString()).toList();
  }

  /** The job: inside {{ }} the names of global variables and dynamic variables are offered; inside {{$ }} the dynamic ones. */
  @Test
  void variableNamesAreOffered() {
    // A global variable is set so the environment provider has a name of its own to offer besides
    // the dynamic ones.
    HttpRequestGlobalContext.getInstance(Registry.project()).getGlobal().set("token", "t");
    List<String> environment = complete(HttpVariableCompletionProvider.ProviderType.ENVIRONMENT_VARIABLE);
    assertTrue(environment.contains("token"), environment.toString());
    // The environment provider lists dynamic variables with their $ sign, while the dynamic
    // provider below lists the bare name, as asserted with uuid.
    assertTrue(environment.contains("$uuid"), environment.toString());
    List<String> dynamic = complete(HttpVariableCompletionProvider.ProviderType.DYNAMIC_VARIABLE);
    assertTrue(dynamic.contains("uuid"), dynamic.toString());
    assertFalse(dynamic.contains("token"));
  }
}
