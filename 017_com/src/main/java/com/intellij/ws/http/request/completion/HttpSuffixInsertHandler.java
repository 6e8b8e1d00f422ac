/*
 * A completion insert handler that follows an inserted item with a fixed suffix. Two shared
 * handlers give a header name's ": " and a header option's "=". The suffix is inserted only when
 * it is not already right after the item, and the caret then moves past it.
 */
package com.intellij.ws.http.request.completion;

import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.editor.Document;

import org.jetbrains.annotations.NotNull;

/**
 * After a completed item, puts the suffix that must follow it (a header's ": ", a variable's "}}") unless it
 * is already there, and moves the caret past it.
 */
public class HttpSuffixInsertHandler implements InsertHandler<LookupElement> {
  public static final HttpSuffixInsertHandler FIELD_SEPARATOR = new HttpSuffixInsertHandler(": ");
  public static final HttpSuffixInsertHandler HEADER_OPTION = new HttpSuffixInsertHandler("=");

  private final String mySuffix;

  public HttpSuffixInsertHandler(@NotNull String suffix) {
    mySuffix = suffix;
  }

  @Override
  public void handleInsert(@NotNull InsertionContext context, @NotNull LookupElement item) {
    Document document = context.getDocument();
    int tail = context.getTailOffset();
    CharSequence text = document.getCharsSequence();
    // The bounds check keeps subSequence inside the document. For example, in "Accept" with the
    // tail at 6, 6+2 is past the length 6, so ": " is inserted. In "Accept: x" the characters 6 to
    // 8 already read ": ", so nothing is inserted.
    boolean present = text != null && tail + mySuffix.length() <= text.length() &&
                      text.subSequence(tail, tail + mySuffix.length()).toString().equals(mySuffix);
    if (!present) {
      document.insertString(tail, mySuffix);
    }
    if (context.getEditor() != null) {
      // The caret moves in both cases, to the end of either the existing suffix or the new one, so
      // it lands at 8 in both examples.
      context.getEditor().getCaretModel().moveToOffset(tail + mySuffix.length());
    }
  }
}
