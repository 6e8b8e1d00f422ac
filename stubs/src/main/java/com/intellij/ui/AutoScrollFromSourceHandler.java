// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.project.Project;
import com.intellij.util.Alarm;

import javax.swing.JComponent;

/** Selects in a view the element of the editor that is selected, when the view says so. */
public abstract class AutoScrollFromSourceHandler {
  protected final Project myProject;
  protected final JComponent myComponent;
  protected final Alarm myAlarm;

  protected AutoScrollFromSourceHandler(Project project, JComponent view, Disposable parentDisposable) {
    myProject = project;
    myComponent = view;
    myAlarm = new Alarm(parentDisposable);
  }

  protected abstract boolean isAutoScrollEnabled();

  protected abstract void setAutoScrollEnabled(boolean enabled);

  protected abstract void selectElementFromEditor(FileEditor editor);

  /** The stand-in host has no editor switches to follow. */
  public void install() {
  }

  protected long getAlarmDelay() {
    return 500;
  }

  protected ModalityState getModalityState() {
    return ModalityState.current();
  }
}
