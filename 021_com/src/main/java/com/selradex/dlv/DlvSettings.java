package com.selradex.dlv;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebuggerManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import org.jetbrains.annotations.NotNull;

/** The delve debugger's settings: the integer format of values, the goroutines shown, and rebuilding on debug. */
public final class DlvSettings {
  /** The name of the renderer of integers; decimal unless chosen. */
  public String integerFormat = DlvValueRenderers.DECIMAL.getName();
  /** At most this many goroutines are shown. */
  public int goroutinesLimit = 1000;
  /** Whether a debug build rebuilds all the packages it uses, where the Go SDK needs that. */
  public boolean rebuildTransitivePackages;

  @NotNull
  public static DlvSettings getInstance() {
    return ApplicationManager.getApplication().getService(DlvSettings.class);
  }

  /** The renderer whose name is the chosen integer format; decimal where none is. */
  @NotNull
  public DlvValueRenderer getDefaultIntegerRenderer() {
    for (DlvValueRenderer renderer : DlvValueRenderers.getAllRenderers()) {
      if (renderer.getName().equals(integerFormat)) {
        return renderer;
      }
    }
    return DlvValueRenderers.DECIMAL;
  }

  /** The open debug sessions show their values again in the new format. */
  public static void onDataViewsSettingsChanged() {
    for (Project project : ProjectManager.getInstance().getOpenProjects()) {
      for (XDebugSession session : XDebuggerManager.getInstance(project).getDebugSessions()) {
        session.rebuildViews();
      }
    }
  }
}
