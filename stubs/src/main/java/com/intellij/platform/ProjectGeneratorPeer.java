// Stand-in for the host platform: only what the parts call.
package com.intellij.platform;

/** The settings part of a new-project page. */
public interface ProjectGeneratorPeer<T> {
  T getSettings();

  default javax.swing.JComponent getComponent() {
    return null;
  }

  default void buildUI(com.intellij.ide.util.projectWizard.SettingsStep settingsStep) {
  }

  default com.intellij.openapi.ui.ValidationInfo validate() {
    return null;
  }

  default boolean isBackgroundJobRunning() {
    return false;
  }

  default void addSettingsListener(SettingsListener listener) {
  }

  interface SettingsListener {
    void stateChanged(boolean validSettings);
  }
}
