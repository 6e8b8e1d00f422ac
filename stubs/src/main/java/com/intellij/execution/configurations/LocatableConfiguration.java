// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.configurations;

public interface LocatableConfiguration extends RunConfiguration {
  default String suggestedName() {
    return null;
  }
}
