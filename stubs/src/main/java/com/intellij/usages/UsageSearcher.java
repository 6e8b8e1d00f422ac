// Stand-in for the host platform: only what the parts call.
package com.intellij.usages;

public interface UsageSearcher {
  default void generate(com.intellij.util.Processor<? super Usage> processor) {
  }
}
