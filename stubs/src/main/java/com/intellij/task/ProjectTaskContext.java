// Stand-in for the host platform: only what the parts call.
package com.intellij.task;

import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolderBase;

/** What a build is run for: its session and data. */
public class ProjectTaskContext extends UserDataHolderBase {
  private final boolean myAutoRun;

  public ProjectTaskContext() {
    this(false);
  }

  public ProjectTaskContext(boolean autoRun) {
    myAutoRun = autoRun;
  }

  private final Object mySessionId = new Object();

  /** The id of the task session this context belongs to. */
  public Object getSessionId() {
    return mySessionId;
  }

  public boolean isAutoRun() {
    return myAutoRun;
  }

  public <T> ProjectTaskContext withUserData(Key<T> key, T value) {
    putUserData(key, value);
    return this;
  }
}
