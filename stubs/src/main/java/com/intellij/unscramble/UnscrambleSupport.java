// Stand-in for the host platform: only what the parts call.
package com.intellij.unscramble;

import com.intellij.openapi.project.Project;

import javax.swing.JComponent;

/** Turns an obfuscated stack trace back into readable names, given the obfuscator's log. */
public interface UnscrambleSupport<T extends JComponent> {
  default String getPresentableName() {
    return "";
  }

  default T createSettingsComponent() {
    return null;
  }

  default String unscramble(Project project, String text, String logName, T settings) {
    return null;
  }
}
