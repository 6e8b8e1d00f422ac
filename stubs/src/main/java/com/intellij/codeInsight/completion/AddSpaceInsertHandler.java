// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;

public class AddSpaceInsertHandler implements InsertHandler<LookupElement> {
  public static final AddSpaceInsertHandler INSTANCE = new AddSpaceInsertHandler();

  public AddSpaceInsertHandler() {
    this(null, false);
  }

  /** A handler that adds no space before the given characters, and opens completion again where asked. */
  public AddSpaceInsertHandler(String ignoreOnChars, boolean triggerAutoPopup) {
  }

  /** Whether a space right after the item is overwritten rather than another one added. */
  protected boolean shouldOverwriteExistingSpace(com.intellij.openapi.editor.Editor editor) {
    return true;
  }

  @Override
  public void handleInsert(InsertionContext context, LookupElement item) {
  }

  public static final AddSpaceInsertHandler INSTANCE_WITH_AUTO_POPUP = new AddSpaceInsertHandler();
}
