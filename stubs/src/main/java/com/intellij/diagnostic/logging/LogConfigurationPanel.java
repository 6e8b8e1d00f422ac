// Stand-in for the host platform: only what the parts call.
package com.intellij.diagnostic.logging;

import com.intellij.execution.configurations.RunConfigurationBase;
import com.intellij.openapi.options.SettingsEditor;

/** The "Logs" tab of a run configuration's editor. */
public class LogConfigurationPanel<T extends RunConfigurationBase> extends SettingsEditor<T> {
  /** Shows the configuration's predefined log files again. */
  public void refreshPredefinedLogFiles(RunConfigurationBase configuration) {
  }
}
