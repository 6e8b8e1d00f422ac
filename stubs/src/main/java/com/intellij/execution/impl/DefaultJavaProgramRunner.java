// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.impl;

import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.runners.JavaPatchableProgramRunner;

/** The host's runner of Java programs. */
public class DefaultJavaProgramRunner extends JavaPatchableProgramRunner<RunnerSettings> {
}
