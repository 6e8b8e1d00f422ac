// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.runners;

import com.intellij.openapi.actionSystem.AnAction;

/** A console that gives actions of its own to the run tab. */
public interface RunContentActionsContributor {
  default AnAction[] getActions() {
    return new AnAction[0];
  }

  default AnAction[] getAdditionalActions() {
    return new AnAction[0];
  }

  default void hideOriginalActions() {
  }
}
