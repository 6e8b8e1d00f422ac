// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.runners;

/** A run configuration that the default runners leave alone. */
public interface RunConfigurationWithSuppressedDefaultRunAction {
}
