// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vcs.checkin;

import com.intellij.openapi.vcs.CheckinProjectPanel;
import com.intellij.openapi.vcs.changes.CommitContext;

public abstract class CheckinHandlerFactory {
  public abstract CheckinHandler createHandler(CheckinProjectPanel panel, CommitContext commitContext);
}
