// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.daemon;

public interface EmptyResolveMessageProvider {

  default String getUnresolvedMessagePattern() {
    return "";
  }
}
