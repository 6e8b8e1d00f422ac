// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.completion;

import com.intellij.patterns.ElementPattern;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.List;

/** Completion for a language: the providers it registers run where their pattern accepts the position. */
public class CompletionContributor {
  private final List<Object[]> myProviders = new ArrayList<>();

  public void extend(CompletionType type, ElementPattern<? extends PsiElement> place, CompletionProvider<CompletionParameters> provider) {
    myProviders.add(new Object[]{type, place, provider});
  }

  public void beforeCompletion(CompletionInitializationContext context) {
  }

  @SuppressWarnings("unchecked")
  public void fillCompletionVariants(CompletionParameters parameters, CompletionResultSet result) {
    for (Object[] entry : myProviders) {
      com.intellij.util.ProcessingContext context = new com.intellij.util.ProcessingContext();
      if ((entry[0] == null || entry[0] == parameters.getCompletionType()) && ((ElementPattern<Object>)entry[1]).accepts(parameters.getPosition(), context)) {
        ((CompletionProvider<CompletionParameters>)entry[2]).addCompletions(parameters, context, result);
      }
    }
  }
}
