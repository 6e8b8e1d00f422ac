// Stand-in for the host platform: only what the parts call.
package com.intellij.ide;

import com.intellij.openapi.actionSystem.AnAction;

import java.util.List;

/** The actions of the recent projects list (the stand-in host records no recent projects: none). */
public class RecentProjectListActionProvider {
  public List<AnAction> getActions(boolean addClearListItem, boolean useGroups) {
    return new java.util.ArrayList<>();
  }
}
