// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.services;

import com.intellij.openapi.application.ApplicationManager;

/** Whether graphs are being painted for an export. */
public class GraphExportService {
  private volatile boolean exportMode;

  public static GraphExportService getInstance() {
    return ApplicationManager.getApplication().getService(GraphExportService.class);
  }

  public void setExportMode(boolean exportMode) {
    this.exportMode = exportMode;
  }

  public boolean isExportMode() {
    return exportMode;
  }
}
