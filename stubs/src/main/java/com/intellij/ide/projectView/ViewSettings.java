// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.projectView;

public interface ViewSettings {
  default boolean isShowMembers() {
    return false;
  }
}
