// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.completion;

import com.intellij.util.ProcessingContext;

public class CompletionProvider<V extends CompletionParameters> {
  protected void addCompletions(V parameters, ProcessingContext context, CompletionResultSet result) {
  }

  /** The public entry point: adds the provider's items for the place. */
  public final void addCompletionVariants(V parameters, ProcessingContext context, CompletionResultSet result) {
    addCompletions(parameters, context, result);
  }
}
