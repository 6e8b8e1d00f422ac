// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.runners;

import com.intellij.execution.configurations.RunnerSettings;

public abstract class JavaPatchableProgramRunner<Settings extends RunnerSettings> extends JvmPatchableProgramRunner<Settings> {
}
