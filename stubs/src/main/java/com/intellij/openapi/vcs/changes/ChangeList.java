// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vcs.changes;

import java.util.Collection;

public interface ChangeList {
  Collection<Change> getChanges();

  default String getComment() {
    return null;
  }

  default String getName() {
    return "";
  }
}
