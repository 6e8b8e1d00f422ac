// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.completion;

/** Where completion runs; it keeps values for the weighers. */
public class CompletionLocation extends com.intellij.openapi.util.UserDataHolderBase {
  private final CompletionParameters myParameters;

  public CompletionLocation(CompletionParameters parameters) {
    myParameters = parameters;
  }

  public CompletionParameters getCompletionParameters() {
    return myParameters;
  }
}
