// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;

public class AddSpaceInsertHandler implements InsertHandler<LookupElement> {
  public static final AddSpaceInsertHandler INSTANCE = new AddSpaceInsertHandler();

  @Override
  public void handleInsert(InsertionContext context, LookupElement item) {
  }

  public static final AddSpaceInsertHandler INSTANCE_WITH_AUTO_POPUP = new AddSpaceInsertHandler();
}
