// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.completion.util;

import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;

/** Inserts "()" after a completed call. */
public class ParenthesesInsertHandler<T extends LookupElement> implements InsertHandler<T> {
  public static final ParenthesesInsertHandler<LookupElement> WITH_PARAMETERS = new ParenthesesInsertHandler<>();
  /**
   * Same as WITH_PARAMETERS here; the platform's puts the caret after the parentheses.
   */
  public static final ParenthesesInsertHandler<LookupElement> NO_PARAMETERS = new ParenthesesInsertHandler<>();

  protected boolean placeCaretInsideParentheses(InsertionContext context, T item) {
    return false;
  }

  @Override
  public void handleInsert(InsertionContext context, T item) {
    context.getDocument().insertString(context.getTailOffset(), "()");
  }
}
