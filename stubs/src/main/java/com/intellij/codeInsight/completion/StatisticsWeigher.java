// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.psi.statistics.StatisticsInfo;

/** Orders completion items by how often they were chosen. */
public class StatisticsWeigher {
  /** What choosing the item counts under: the completion's kind and the item's text. */
  public static StatisticsInfo getBaseStatisticsInfo(LookupElement item, CompletionLocation location) {
    return new StatisticsInfo("completion", item.getLookupString());
  }
}
