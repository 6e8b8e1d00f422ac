// Stand-in for the host platform: only what the parts call.
package com.intellij.internal.statistic;

import com.intellij.openapi.project.Project;

/** A usage activity with its start and finish; the stand-in keeps nothing. */
public class IdeActivity {
  public IdeActivity(Project project, String id) {
  }

  public IdeActivity started() {
    return this;
  }

  public void finished() {
  }
}
