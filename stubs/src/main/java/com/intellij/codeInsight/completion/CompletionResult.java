// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;

/** A completion item that a contributor gave. */
public class CompletionResult {
  private final LookupElement myLookupElement;

  public CompletionResult(LookupElement lookupElement) {
    myLookupElement = lookupElement;
  }

  public LookupElement getLookupElement() {
    return myLookupElement;
  }

  /** The same result for another item. */
  public CompletionResult withLookupElement(LookupElement element) {
    return new CompletionResult(element);
  }
}
