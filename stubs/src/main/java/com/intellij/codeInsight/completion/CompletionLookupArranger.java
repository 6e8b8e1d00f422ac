// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.completion;

public class CompletionLookupArranger {
  private final java.util.List<com.intellij.codeInsight.lookup.LookupElement> items = new java.util.ArrayList<>();
  public void addElement(CompletionResult result) {
    items.add(result.getLookupElement());
  }

  /** The items in the order they were added, and the index of the one to select. */
  public com.intellij.openapi.util.Pair<java.util.List<com.intellij.codeInsight.lookup.LookupElement>, Integer> arrangeItems() {
    return com.intellij.openapi.util.Pair.create(new java.util.ArrayList<>(items), 0);
  }

  public PrefixMatcher itemMatcher(com.intellij.codeInsight.lookup.LookupElement item) {
    return new PrefixMatcher();
  }
}
