// Stand-in for the host platform: only what the parts call.
package com.intellij.remote.ui;

/** Whether the SDK being edited is kept in the project or in the application, and who hears of a change. */
public interface SdkScopeController {
  default boolean isProjectLevel() {
    return false;
  }

  default boolean isProjectLevelSupported() {
    return false;
  }

  default void setProjectLevel(boolean projectLevel) {
  }

  default void addListener(SdkScopeChangeListener listener) {
  }

  interface SdkScopeChangeListener {
    void onSdkScopeChanged();
  }
}
