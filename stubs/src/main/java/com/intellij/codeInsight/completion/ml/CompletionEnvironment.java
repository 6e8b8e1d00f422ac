// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.completion.ml;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.openapi.util.UserDataHolder;

/** What context feature providers see of a completion: its parameters, and data they keep for later. */
public interface CompletionEnvironment extends UserDataHolder {
  CompletionParameters getParameters();
}
