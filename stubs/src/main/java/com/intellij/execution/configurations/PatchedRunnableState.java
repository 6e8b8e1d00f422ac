// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.configurations;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.runners.ProgramRunner;

/** A run state whose runner patches it before it starts. */
public interface PatchedRunnableState extends RunProfileState {
}
