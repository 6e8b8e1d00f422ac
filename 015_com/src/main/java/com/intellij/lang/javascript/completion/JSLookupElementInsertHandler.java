package com.intellij.lang.javascript.completion;

import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.editor.Document;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Inserts a symbol offered by completion: as an index access ({@code ["name"]} for {@code .name}) where asked, else with a
 * function's parentheses ({@link JSInsertHandler}); then runs the caller's action.
 */
public class JSLookupElementInsertHandler extends JSInsertHandler {
  private final boolean myInsertAsIndexer;
  private final @Nullable Runnable myAction;
  private boolean myForceQualify;

  public JSLookupElementInsertHandler(boolean insertAsIndexer, @Nullable Runnable action) {
    myInsertAsIndexer = insertAsIndexer;
    myAction = action;
  }

  /** The item is to be inserted with its qualifier even where the place would not need one. */
  public void setForceQualify(boolean forceQualify) {
    myForceQualify = forceQualify;
  }

  @Override
  public void handleInsert(@NotNull InsertionContext context, @NotNull LookupElement item) {
    Document document = context.getDocument();
    int start = context.getStartOffset();
    if (myInsertAsIndexer && start > 0 && document.getCharsSequence().charAt(start - 1) == '.') {
      String name = document.getCharsSequence().subSequence(start, context.getTailOffset()).toString();
      String quoted = name.startsWith("'") || name.startsWith("\"") ? name : "\"" + name + "\"";
      document.replaceString(start - 1, context.getTailOffset(), "[" + quoted + "]");
    }
    else {
      super.handleInsert(context, item);
    }
    if (myAction != null) myAction.run();
  }
}
