// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.impl;

import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.openapi.options.SettingsEditor;

/** A configuration's editor that is told the editor of its whole settings. */
public interface RunConfigurationSettingsEditor {
  void setOwner(SettingsEditor<RunnerAndConfigurationSettings> owner);
}
