/*
 * Holds, for each runner, a startup and a shutdown ScriptInfo built from the parent
 * configuration's helpers, plus the USE_ENV_VARIABLES flag. createJavaParameters and
 * appendVMArguments turn the common VM options into one string. getEnvVarValues combines that
 * string with a script's own VM parameters. The settings are saved as a USE_ENV_VARIABLES
 * attribute and STARTUP and SHUTDOWN child elements, and read back from the same shape.
 */
package com.intellij.javaee.run.configuration;

import com.intellij.execution.configurations.ConfigurationInfoProvider;
import com.intellij.execution.configurations.JavaParameters;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.javaee.run.localRun.ScriptInfo;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.JDOMExternalizable;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.openapi.util.text.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.jdom.Element;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

/**
 * The per-runner settings of a local run by scripts: the startup and shutdown scripts (the server's defaults or the
 * user's) and whether the scripts get the run's Java settings as environment variables.
 */
public class RunnerSpecificLocalConfigurationBit extends RunnerSpecificConfigurationBit implements JDOMExternalizable {
  /**
   * These are the names of the child elements that hold each script's saved settings.
   */
  @NonNls private static final String STARTUP = "STARTUP";
  @NonNls private static final String SHUTDOWN = "SHUTDOWN";
  /**
   * This is the environment variable name under which the combined VM options reach the scripts.
   */
  @NonNls public static final String JAVA_OPTS = "JAVA_OPTS";
  /**
   * A missing attribute also reads back as true, because readExternal only turns this off for the
   * exact text "false".
   */
  public boolean USE_ENV_VARIABLES = true;
  private final ScriptInfo myStartupInfo;
  private final ScriptInfo myShutdownInfo;

  /**
   * super(provider) runs first, so getParentConfiguration must already work here to create both
   * helpers.
   */
  public RunnerSpecificLocalConfigurationBit(ConfigurationInfoProvider provider) {
    super(provider);
    CommonStrategy configuration = getParentConfiguration();
    // The boolean marks the startup script (true) apart from the shutdown one (false).
    myStartupInfo = new ScriptInfo(configuration.createStartupHelper(provider), configuration, true);
    myShutdownInfo = new ScriptInfo(configuration.createShutdownHelper(provider), configuration, false);
  }

  public ScriptInfo getStartupInfo() {
    return myStartupInfo;
  }

  public ScriptInfo getShutdownInfo() {
    return myShutdownInfo;
  }

  /** The Java settings the scripts pass on: the configuration's common VM options. */
  public JavaParameters createJavaParameters() {
    JavaParameters parameters = new JavaParameters();
    // The option string is split into separate VM parameters. An empty COMMON_VM_ARGUMENTS adds
    // none.
    parameters.getVMParametersList().addParametersString(getParentConfiguration().getSettingsBean().COMMON_VM_ARGUMENTS);
    return parameters;
  }

  /** The VM options of the parameters as one string. */
  public String appendVMArguments(JavaParameters parameters) {
    return parameters.getVMParametersList().getParametersString();
  }

  /** The script's environment: {@code JAVA_OPTS} of the VM options and the script's own, where predefined variables are asked for. */
  public Map<String, String> getEnvVarValues(ScriptInfo scriptInfo, boolean addPredefinedVars, String vmArguments) {
    Map<String, String> result = new HashMap<>();
    if (addPredefinedVars) {
      // For vmArguments "-Xmx512m" and VM_PARAMETERS "-Dx=1" this gives "-Xmx512m -Dx=1". An empty
      // or null VM_PARAMETERS leaves just "-Xmx512m". When vmArguments is empty, " -Dx=1" is
      // trimmed to "-Dx=1".
      String options = StringUtil.isEmpty(scriptInfo.VM_PARAMETERS) ? vmArguments : vmArguments + " " + scriptInfo.VM_PARAMETERS;
      result.put(JAVA_OPTS, options.trim());
    }
    // When predefined variables are not asked for, the result is an empty map with no JAVA_OPTS
    // entry.
    return result;
  }

  public void checkConfiguration(@Nullable RunnerSettings runnerSettings) throws RuntimeConfigurationException {
    // The startup script is checked first, so its error is reported before the shutdown script is
    // examined.
    myStartupInfo.checkConfiguration(getParentConfiguration(), runnerSettings);
    myShutdownInfo.checkConfiguration(getParentConfiguration(), runnerSettings);
  }

  @Override
  public void readExternal(Element element) throws InvalidDataException {
    USE_ENV_VARIABLES = !"false".equals(element.getAttributeValue("USE_ENV_VARIABLES"));
    Element startup = element.getChild(STARTUP);
    // A missing child leaves that script's settings as the constructor built them.
    if (startup != null) myStartupInfo.readExternal(startup);
    Element shutdown = element.getChild(SHUTDOWN);
    if (shutdown != null) myShutdownInfo.readExternal(shutdown);
  }

  @Override
  public void writeExternal(Element element) throws WriteExternalException {
    // Both children are always written, so readExternal finds each one on the next load.
    element.setAttribute("USE_ENV_VARIABLES", Boolean.toString(USE_ENV_VARIABLES));
    Element startup = new Element(STARTUP);
    myStartupInfo.writeExternal(startup);
    element.addContent(startup);
    Element shutdown = new Element(SHUTDOWN);
    myShutdownInfo.writeExternal(shutdown);
    element.addContent(shutdown);
  }
}
