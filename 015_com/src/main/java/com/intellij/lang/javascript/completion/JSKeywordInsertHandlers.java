package com.intellij.lang.javascript.completion;

import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.lookup.LookupElement;
import org.jetbrains.annotations.Nullable;

/** The insert handlers of keywords that have their own: those a block follows get the block. */
public final class JSKeywordInsertHandlers {
  public static final JSKeywordInsertHandlers INSTANCE = new JSKeywordInsertHandlers();

  public @Nullable InsertHandler<LookupElement> getInsertHandlerForKeyword(JSCompletionKeyword keyword) {
    return keyword == JSCompletionKeyword.TRY || keyword == JSCompletionKeyword.FINALLY || keyword == JSCompletionKeyword.DO
           ? JSKeywordTemplateInsertHandlers.STATEMENT_WITH_BLOCK_INSERT_HANDLER : null;
  }
}
