/*
 * Holds the settings for one startup or shutdown script of a run configuration: either a default
 * script or a custom path with parameters. DefaultJDOMExternalizer persists the public upper-case
 * fields. getScript turns the settings into an executable, asking the optional ScriptHelper for
 * the default script based on the parent strategy. checkConfiguration validates the custom path
 * and then the runner settings.
 */
package com.intellij.javaee.run.localRun;

import com.intellij.execution.configurations.RunConfigurationBase;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.execution.configurations.RuntimeConfigurationWarning;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.openapi.util.DefaultJDOMExternalizer;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.JDOMExternalizable;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.openapi.util.io.FileUtil;

import java.io.File;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ScriptInfo implements JDOMExternalizable {
  public boolean USE_DEFAULT = true;
  public String SCRIPT = "";
  public String VM_PARAMETERS = "";
  public String PROGRAM_PARAMETERS = "";
  private final ScriptHelper myScriptsHelper;
  private final CommonStrategy myParent;
  /**
   * Only selects which not-found message checkConfiguration reports: true gives the startup
   * message, false gives the shutdown message.
   */
  private final boolean myStartupNotShutdown;


  public ScriptInfo(@Nullable ScriptHelper scriptsHelper, @NotNull CommonStrategy parent, boolean startupNotShutdown) {
    myScriptsHelper = scriptsHelper;
    myParent = parent;
    myStartupNotShutdown = startupNotShutdown;
  }

  public void readExternal(Element element) throws InvalidDataException {
    DefaultJDOMExternalizer.readExternal(this, element);
    if (SCRIPT != null) {
      // Paths are kept with forward slashes after reading, and getScript converts them back to the
      // platform separator when it builds the command.
      SCRIPT = FileUtil.toSystemIndependentName(SCRIPT);
    }
  }

  public void initRunnerSettings(RunConfigurationBase runConfiguration, RunnerSettings runnerSettings) {
    if (myScriptsHelper != null) {
      myScriptsHelper.initRunnerSettings(runConfiguration, runnerSettings);
    }
  }

  public void writeExternal(Element element) throws WriteExternalException {
    DefaultJDOMExternalizer.writeExternal(this, element);
  }

  @Nullable
  public ExecutableObject getScript() {
    if (!USE_DEFAULT) {
      // An unset custom path gives no executable instead of a command with an empty program. For
      // example, SCRIPT "bin/run.sh" becomes the single command element "bin\run.sh" on Windows,
      // followed by PROGRAM_PARAMETERS.
      return "".equals(SCRIPT) ? null : new ColoredCommandLineExecutableObject(new String[]{FileUtil.toSystemDependentName(SCRIPT)}, PROGRAM_PARAMETERS);
    } else if (myScriptsHelper != null) {
      // When the default is used, the helper chooses the script and may itself return null.
      // Without a helper there is no script at all.
      return myScriptsHelper.getDefaultScript(myParent);
    } else {
      return null;
    }
  }

  public String getDefaultScript() {
    if (myScriptsHelper != null) {
      ExecutableObject defaultScript = myScriptsHelper.getDefaultScript(myParent);
      return defaultScript == null ? "" : defaultScript.getDisplayString();
    } else {
      return "";
    }
  }

  public boolean infoIsAvailable() {
    return myScriptsHelper != null; 
  }

  @Nullable
  public ScriptHelper getScriptHelper() {
    return myScriptsHelper;
  }

  public void checkConfiguration(RunConfigurationBase runConfiguration, RunnerSettings runnerSettings) throws RuntimeConfigurationException {
    // Only a custom path is checked on disk, and a missing file is reported as a warning rather
    // than an error.
    if (!USE_DEFAULT && !new File(SCRIPT).exists()) {
      throw new RuntimeConfigurationWarning(
              myStartupNotShutdown ? J2EEBundle.message("ScriptInfo.error.startup.script.not.found") : J2EEBundle.message("ScriptInfo.error.shutdown.script.not.found"));
    }

    // Runner settings are checked only when both a helper and settings are present.
    if (myScriptsHelper != null && runnerSettings != null) {
      myScriptsHelper.checkRunnerSettings(runConfiguration, runnerSettings);
    }

  }
}
