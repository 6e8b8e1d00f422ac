// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.completion;

public abstract class CompletionWeigher {
  public abstract Comparable<?> weigh(com.intellij.codeInsight.lookup.LookupElement element, CompletionLocation location);
}
