// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.actions;

import com.intellij.execution.configurations.RunConfiguration;

/** A producer that the host creates when first asked. */
public abstract class LazyRunConfigurationProducer<T extends RunConfiguration> extends RunConfigurationProducer<T> {
}
