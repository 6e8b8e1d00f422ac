// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.progress;

import com.intellij.openapi.project.Project;

public class Task {
  protected final Project myProject;
  protected String myTitle;

  protected Task(Project project, String title) {
    this.myProject = project;
    this.myTitle = title;
  }

  public Project getProject() {
    return myProject;
  }

  public String getTitle() {
    return myTitle;
  }

  public void setTitle(String title) {
    myTitle = title;
  }

  public boolean isConditionalModal() {
    return false;
  }

  /**
   * run is empty here, whereas the platform declares it abstract.
   */
  public void run(ProgressIndicator indicator) {
  }

  public void queue() {
    ProgressManager.getInstance().run(this);
  }

  public static class Modal extends Task {
    public Modal(Project project, String title, boolean canBeCancelled) {
      super(project, title);
    }
  }

  public abstract static class WithResult<T, E extends Exception> extends Modal {
    protected WithResult(Project project, String title, boolean canBeCancelled) {
      super(project, title, canBeCancelled);
    }

    protected abstract T compute(ProgressIndicator indicator) throws E;
  }

  public static class Backgroundable extends Task {
    public Backgroundable(Project project, String title) {
      super(project, title);
    }

    public Backgroundable(Project project, String title, boolean canBeCancelled) {
      super(project, title);
    }

    public Backgroundable(Project project, String title, boolean canBeCancelled, PerformInBackgroundOption option) {
      super(project, title);
    }

    public boolean shouldStartInBackground() {
      return true;
    }
  }

  public void onSuccess() {
  }

  public void onCancel() {
  }

  public void onFinished() {
  }

  public Task setCancelText(String cancelText) {
    return this;
  }

  /**
   * Always false here, since the constructors drop canBeCancelled; the platform returns the flag
   * given.
   */
  public boolean isCancellable() {
    return false;
  }

  public void onThrowable(Throwable error) {
  }
}
