// Stand-in for the host platform: only what the parts call.
package com.selradex.dlv.replay;

import com.intellij.execution.runners.ProgramRunner;

/** Records a run with rr and debugs the recording. */
public class DlvRecordAndReplayRunner implements ProgramRunner<com.intellij.execution.configurations.RunnerSettings> {
}
