// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vcs;

import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.vcs.changes.Change;
import com.intellij.openapi.vcs.changes.ChangeList;

public final class VcsDataKeys {
  public static final DataKey<Change[]> CHANGES = DataKey.create("vcs.Changes");
  public static final DataKey<ChangeList[]> CHANGE_LISTS = DataKey.create("vcs.ChangeList");

  private VcsDataKeys() {
  }
}
