// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.completion.ml;

import com.intellij.codeInsight.completion.CompletionLocation;
import com.intellij.codeInsight.lookup.LookupElement;

import java.util.Map;

/** Gives features of one completion item for its ranking. */
public interface ElementFeatureProvider {
  String getName();

  Map<String, MLFeatureValue> calculateFeatures(LookupElement element, CompletionLocation location, ContextFeatures contextFeatures);
}
