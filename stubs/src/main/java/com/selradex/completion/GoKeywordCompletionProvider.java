// Stand-in for the host platform: only what the parts call.
package com.selradex.completion;

/** Offers the keywords, each at the priority. */
public class GoKeywordCompletionProvider extends com.intellij.codeInsight.completion.CompletionProvider<com.intellij.codeInsight.completion.CompletionParameters> {
  private final int myPriority;
  private final String[] myKeywords;

  public GoKeywordCompletionProvider(int priority, String... keywords) {
    myPriority = priority;
    myKeywords = keywords;
  }

  @Override
  public void addCompletions(com.intellij.codeInsight.completion.CompletionParameters parameters, com.intellij.util.ProcessingContext context,
                             com.intellij.codeInsight.completion.CompletionResultSet result) {
    for (String keyword : myKeywords) {
      result.addElement(com.intellij.codeInsight.completion.PrioritizedLookupElement.withPriority(
        com.intellij.codeInsight.lookup.LookupElementBuilder.create(keyword).bold(), myPriority));
    }
  }
}
