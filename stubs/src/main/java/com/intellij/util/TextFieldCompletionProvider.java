// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

import com.intellij.codeInsight.completion.CompletionResultSet;

/** Gives the completion variants of a text field's text. */
public abstract class TextFieldCompletionProvider {
  protected abstract void addCompletionVariants(String text, int offset, String prefix, CompletionResultSet result);
}
