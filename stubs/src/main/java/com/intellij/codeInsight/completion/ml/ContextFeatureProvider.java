// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.completion.ml;

import java.util.Map;

/** Gives features of a completion's context for its ranking. */
public interface ContextFeatureProvider {
  String getName();

  Map<String, MLFeatureValue> calculateFeatures(CompletionEnvironment environment);
}
