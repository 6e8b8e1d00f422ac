// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElementWeigher;

import java.util.ArrayList;
import java.util.List;

/** The weighers items are sorted by, in order. */
public class CompletionSorter {
  private final List<LookupElementWeigher> myWeighers;

  private CompletionSorter(List<LookupElementWeigher> weighers) {
    myWeighers = weighers;
  }

  public static CompletionSorter emptySorter() {
    return new CompletionSorter(List.of());
  }

  public CompletionSorter weigh(LookupElementWeigher weigher) {
    List<LookupElementWeigher> weighers = new ArrayList<>(myWeighers);
    weighers.add(weigher);
    return new CompletionSorter(weighers);
  }

  public List<LookupElementWeigher> getWeighers() {
    return myWeighers;
  }
}
