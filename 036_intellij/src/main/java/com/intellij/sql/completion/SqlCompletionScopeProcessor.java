package com.intellij.sql.completion;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.sql.psi.SqlScopeProcessor;
import org.jetbrains.annotations.NotNull;

/** The walk over the names SQL text sees at a place that completion makes: it offers variants rather than resolves. */
public interface SqlCompletionScopeProcessor extends SqlScopeProcessor {
  /** The completion's parameters (how many times it was invoked tells how far to look). */
  @NotNull CompletionParameters getCompletionParameters();

  /** Whether a variant was offered so far. */
  boolean hasAcceptedCompletionVariants();
}
