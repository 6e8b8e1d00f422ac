// Stand-in for the host platform: only what the parts call.
package com.intellij.execution;

/** A run configuration that starts a Java process (its VM options, class path and the like). */
public interface CommonJavaRunConfigurationParameters extends CommonProgramRunConfigurationParameters {
}
