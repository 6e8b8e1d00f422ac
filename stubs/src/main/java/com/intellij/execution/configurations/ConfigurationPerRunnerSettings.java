// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.configurations;

/** A run configuration's settings for one runner. */
public interface ConfigurationPerRunnerSettings {
}
