// Stand-in for the host platform: only what the parts call.
package com.selradex.execution;

public abstract class GoRunConfigurationBase implements com.intellij.execution.configurations.RunConfiguration {
}
