// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.intention;

public interface HighPriorityAction extends PriorityAction {
  @Override
  default Priority getPriority() {
    return Priority.HIGH;
  }
}
