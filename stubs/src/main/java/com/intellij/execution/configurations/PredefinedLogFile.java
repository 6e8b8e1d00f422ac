// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.configurations;

import java.util.Objects;

/** A log file a run configuration's provider names by id, shown or not. */
public class PredefinedLogFile {
  private final String myId;
  private final boolean myEnabled;

  public PredefinedLogFile(String id, boolean enabled) {
    myId = id;
    myEnabled = enabled;
  }

  public String getId() {
    return myId;
  }

  public boolean isEnabled() {
    return myEnabled;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof PredefinedLogFile && myId.equals(((PredefinedLogFile)o).myId);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(myId);
  }
}
