// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.ui;

import com.intellij.openapi.project.Project;

/** What the JRE field shows when none is chosen. */
public abstract class DefaultJreSelector {
  public static DefaultJreSelector projectSdk(Project project) {
    return new DefaultJreSelector() {
    };
  }
}
