// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.configurations;

public enum RunConfigurationSingletonPolicy {
  SINGLE_INSTANCE, MULTIPLE_INSTANCE, SINGLE_INSTANCE_ONLY, MULTIPLE_INSTANCE_ONLY
}
