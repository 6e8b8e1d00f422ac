// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.filters;

import com.intellij.openapi.project.Project;
import com.intellij.ui.awt.RelativePoint;

public class HyperlinkInfoBase implements HyperlinkInfo {
  public void navigate(Project project, RelativePoint hyperlinkLocationPoint) {
  }

  @Override
  public void navigate(Project project) {
    navigate(project, null);
  }
}
