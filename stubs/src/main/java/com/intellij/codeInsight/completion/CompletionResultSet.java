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

  public CompletionResultSet withPrefixMatcher(PrefixMatcher matcher) {
    return withPrefixMatcher(matcher.getPrefix());
  }

  /** The items are sorted by the sorter (the stand-in keeps them in the order added). */
  public CompletionResultSet withRelevanceSorter(CompletionSorter sorter) {
    return this;
  }

  /** Completion runs anew as the prefix changes (the stand-in runs it once). */
  public void restartCompletionOnAnyPrefixChange() {
  }

  public String getPrefix() {
    return myPrefix;
  }

  public void addElement(LookupElement element) {
    myElements.add(element);
  }

  public void addAllElements(Iterable<? extends LookupElement> elements) {
    for (LookupElement element : elements) addElement(element);
  }

  public List<LookupElement> getElements() {
    return myElements;
  }

  /** Hands the items of the contributors after the caller to the consumer; the stand-in runs none. */
  public void runRemainingContributors(CompletionParameters parameters, com.intellij.util.Consumer<? super CompletionResult> consumer) {
  }

  /** As the consumer form; with passResult the items go into this set. */
  public void runRemainingContributors(CompletionParameters parameters, boolean passResult) {
    runRemainingContributors(parameters, result -> {
      if (passResult) passResult(result);
    });
  }

  public void passResult(CompletionResult result) {
    addElement(result.getLookupElement());
  }

  public void consume(LookupElement element) {
    addElement(element);
  }

  /** The set whose matcher ignores case (the stand-in's always does). */
  public CompletionResultSet caseInsensitive() {
    return this;
  }

  public PrefixMatcher getPrefixMatcher() {
    return new PrefixMatcher(myPrefix);
  }

  /** A hint shown under the list; the stand-in prints it. */
  public void addLookupAdvertisement(String text) {
    System.out.println(text);
  }

  /** Asks that no other contributor add items; the stand-in runs no others. */
  public void stopHere() {
  }
}
