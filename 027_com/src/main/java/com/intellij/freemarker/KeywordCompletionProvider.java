package com.intellij.freemarker;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;

/**
 * Offers the keyword values of FreeMarker expressions where a value may stand (not after a dot).
 */
class KeywordCompletionProvider extends CompletionProvider<CompletionParameters> {
  @Override
  protected void addCompletions(@NotNull CompletionParameters parameters, @NotNull ProcessingContext context, @NotNull CompletionResultSet result) {
    for (String keyword : new String[]{"true", "false"}) {
      result.addElement(LookupElementBuilder.create(keyword).bold());
    }
  }
}
