// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;

import java.util.ArrayList;
import java.util.List;

/** Collects the completion items; the stand-in keeps them in a list. */
public class CompletionResultSet {
  private final List<LookupElement> myElements;
  private final String myPrefix;

  public CompletionResultSet() {
    this(new ArrayList<>(), "");
  }

  private CompletionResultSet(List<LookupElement> elements, String prefix) {
    myElements = elements;
    myPrefix = prefix;
  }

  public CompletionResultSet withPrefixMatcher(String prefix) {
    return new CompletionResultSet(myElements, prefix);
  }

  public String getPrefix() {
    return myPrefix;
  }

  public void addElement(LookupElement element) {
    myElements.add(element);
  }

  public List<LookupElement> getElements() {
    return myElements;
  }
}
