// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;

public class CompletionData {
  /** A lookup element for a reference's variant: a lookup element as it is, else one of its text (null for null). */
  public static LookupElement objectToLookupItem(Object object) {
    if (object == null) return null;
    if (object instanceof LookupElement element) return element;
    return LookupElementBuilder.create(object.toString());
  }
}
