// Stand-in for the host platform: only what the parts call.
package com.intellij.ide;

import com.intellij.openapi.actionSystem.DataKey;

public interface SelectInContext {
  DataKey<SelectInContext> DATA_KEY = DataKey.create("SelectInContext");

  default com.intellij.openapi.project.Project getProject() {
    return null;
  }

  /** The element selected in the file (the caret's element), or null. */
  default Object getSelectorInFile() {
    return null;
  }

  default com.intellij.openapi.vfs.VirtualFile getVirtualFile() {
    return null;
  }

  /** Shows this context's element in the target where the target can select it; whether it could. */
  default boolean selectIn(SelectInTarget target, boolean requestFocus) {
    if (!target.canSelect(this)) return false;
    target.selectIn(this, requestFocus);
    return true;
  }
}
