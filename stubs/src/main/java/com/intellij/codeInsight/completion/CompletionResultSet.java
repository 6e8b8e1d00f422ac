// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;

import java.util.ArrayList;
import java.util.List;

/** Collects the completion items; the stand-in keeps them in a list. */
public class CompletionResultSet {
  private final List<LookupElement> myElements;
  private final String myPrefix;
  /** Where the items go instead of the list: the consumer of the contributor that runs this set's contributor; else null. */
  private final com.intellij.util.Consumer<? super CompletionResult> myConsumer;
  /** Whether this set's contributor ran the remaining ones itself or stopped them (shared with the sets made of it). */
  private final boolean[] myStopped;

  public CompletionResultSet() {
    this(new ArrayList<>(), "", null, new boolean[1]);
  }

  private CompletionResultSet(List<LookupElement> elements, String prefix, com.intellij.util.Consumer<? super CompletionResult> consumer, boolean[] stopped) {
    myElements = elements;
    myPrefix = prefix;
    myConsumer = consumer;
    myStopped = stopped;
  }

  public CompletionResultSet withPrefixMatcher(String prefix) {
    return new CompletionResultSet(myElements, prefix, myConsumer, myStopped);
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
    if (myConsumer != null) myConsumer.consume(new CompletionResult(element));
    else myElements.add(element);
  }

  public void addAllElements(Iterable<? extends LookupElement> elements) {
    for (LookupElement element : elements) addElement(element);
  }

  public List<LookupElement> getElements() {
    return myElements;
  }

  /**
   * Hands the items of the contributors registered after the calling one (under its point, for its language or any) to the
   * consumer: each runs in turn, until one runs the remaining ones itself or stops them.
   */
  public void runRemainingContributors(CompletionParameters parameters, com.intellij.util.Consumer<? super CompletionResult> consumer) {
    myStopped[0] = true;
    Class<?> caller = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).walk(frames -> frames
      .map(StackWalker.StackFrame::getDeclaringClass)
      .filter(c -> c != CompletionContributor.class && CompletionContributor.class.isAssignableFrom(c)).findFirst().orElse(null));
    for (String point : List.of(CompletionContributor.class.getName(), "com.intellij.completion.contributor")) {
      List<Object> contributors = host.Registry.extensions(point);
      int at = 0;
      while (at < contributors.size() && contributors.get(at).getClass() != caller) at++;
      for (Object contributor : contributors.subList(Math.min(at + 1, contributors.size()), contributors.size())) {
        String language = host.Registry.language(contributor);
        if (language != null && !language.equals("any") && !language.equals(host.Registry.language(contributors.get(at)))) continue;
        CompletionResultSet set = new CompletionResultSet(myElements, myPrefix, consumer, new boolean[1]);
        ((CompletionContributor)contributor).fillCompletionVariants(parameters, set);
        if (set.myStopped[0]) return;
      }
      if (at < contributors.size()) return;
    }
  }

  /** As the consumer form; with passResult the items go into this set. */
  public void runRemainingContributors(CompletionParameters parameters, boolean passResult) {
    runRemainingContributors(parameters, result -> {
      if (passResult) passResult(result);
    });
  }

  public void passResult(CompletionResult result) {
    if (myConsumer != null) myConsumer.consume(result);
    else addElement(result.getLookupElement());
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

  /** Asks that no other contributor add items. */
  public void stopHere() {
    myStopped[0] = true;
  }
}
