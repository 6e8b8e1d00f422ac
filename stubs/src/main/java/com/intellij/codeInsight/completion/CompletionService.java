// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.completion;

public abstract class CompletionService {
  public static CompletionService getCompletionService() {
    return host.Registry.service(com.intellij.codeInsight.completion.impl.CompletionServiceImpl.class);
  }
}
