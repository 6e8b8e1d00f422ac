// Stand-in for the host platform: only what the parts call.
package com.intellij.util.textCompletion;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.lookup.CharFilter;

/** Completion of a text field's text. */
public interface TextCompletionProvider {
  default String getAdvertisement() {
    return null;
  }

  default String getPrefix(String text, int offset) {
    return text.substring(0, offset);
  }

  default CompletionResultSet applyPrefixMatcher(CompletionResultSet result, String prefix) {
    return result.withPrefixMatcher(prefix);
  }

  default CharFilter.Result acceptChar(char c) {
    return null;
  }

  default void fillCompletionVariants(CompletionParameters parameters, String prefix, CompletionResultSet result) {
  }
}
