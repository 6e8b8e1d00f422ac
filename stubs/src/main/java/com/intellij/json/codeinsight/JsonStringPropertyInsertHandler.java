// Stand-in for the host platform: only what the parts call.
package com.intellij.json.codeinsight;

import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;

/** Writes a chosen JSON string in place, quoted (the stand-in host runs no insertion). */
public class JsonStringPropertyInsertHandler implements InsertHandler<LookupElement> {
  private final String myNewValue;

  public JsonStringPropertyInsertHandler(String newValue) {
    myNewValue = newValue;
  }

  @Override
  public void handleInsert(InsertionContext context, LookupElement item) {
  }
}
