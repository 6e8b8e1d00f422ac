// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.update;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.openapi.project.Project;

/** Offers the updates of a running application. */
public interface RunningApplicationUpdaterProvider {
  RunningApplicationUpdater createUpdater(Project project, ProcessHandler process);
}
