// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.configuration;

import com.intellij.execution.configurations.GeneralCommandLine;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class EnvironmentVariablesData {
  public static final EnvironmentVariablesData DEFAULT = new EnvironmentVariablesData(Map.of(), true);
  private final Map<String, String> myEnvs;
  private final boolean myPassParentEnvs;

  private EnvironmentVariablesData(Map<String, String> envs, boolean passParentEnvs) {
    myEnvs = new LinkedHashMap<>(envs);
    myPassParentEnvs = passParentEnvs;
  }

  public static EnvironmentVariablesData create(Map<String, String> envs, boolean passParentEnvs) {
    return new EnvironmentVariablesData(envs, passParentEnvs);
  }

  public Map<String, String> getEnvs() {
    return myEnvs;
  }

  public boolean isPassParentEnvs() {
    return myPassParentEnvs;
  }

  /**
   * The consoleParentEnvs argument is ignored, and passing parent variables always means CONSOLE,
   * unlike the platform, which picks CONSOLE only when that argument is true and SYSTEM otherwise.
   */
  public void configureCommandLine(GeneralCommandLine commandLine, boolean consoleParentEnvs) {
    commandLine.withParentEnvironmentType(myPassParentEnvs ? GeneralCommandLine.ParentEnvironmentType.CONSOLE : GeneralCommandLine.ParentEnvironmentType.NONE);
    commandLine.withEnvironment(myEnvs);
  }

  public static EnvironmentVariablesData readExternal(org.jdom.Element element) {
    Map<String, String> envs = new LinkedHashMap<>();
    org.jdom.Element envsElement = element.getChild("envs");
    if (envsElement != null) {
      for (Object o : envsElement.getChildren("env")) {
        org.jdom.Element env = (org.jdom.Element)o;
        String name = env.getAttributeValue("name"), value = env.getAttributeValue("value");
        if (name != null && value != null) envs.put(name, value);
      }
    }
    return create(envs, !"false".equals(element.getAttributeValue("pass-parent-envs")));
  }

  public void writeExternal(org.jdom.Element parent) {
    if (!myEnvs.isEmpty()) {
      org.jdom.Element envsElement = new org.jdom.Element("envs");
      myEnvs.forEach((name, value) -> envsElement.addContent(new org.jdom.Element("env").setAttribute("name", name).setAttribute("value", value)));
      parent.addContent(envsElement);
    }
    if (!myPassParentEnvs) parent.setAttribute("pass-parent-envs", "false");
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof EnvironmentVariablesData d && myPassParentEnvs == d.myPassParentEnvs && myEnvs.equals(d.myEnvs);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myEnvs, myPassParentEnvs);
  }
}
