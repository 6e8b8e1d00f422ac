// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.project.Project;

public class AnActionEvent {
  public Project getProject() {
    return null;
  }

  public DataContext getDataContext() {
    return new DataContext() {};
  }

  public Presentation getPresentation() {
    return new Presentation();
  }

  public <T> T getData(com.intellij.openapi.actionSystem.DataKey<T> p0) {
    return null;
  }

  public java.awt.event.InputEvent getInputEvent() {
    return null;
  }

  public String getPlace() {
    return "";
  }
}
