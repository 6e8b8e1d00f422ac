// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.configuration;

import com.intellij.openapi.ui.TextFieldWithBrowseButton;

import java.util.LinkedHashMap;
import java.util.Map;

/** A field of environment variables, kept in their order. */
public class EnvironmentVariablesTextFieldWithBrowseButton extends TextFieldWithBrowseButton {
  private Map<String, String> myEnvs = new LinkedHashMap<>();

  public Map<String, String> getEnvs() {
    return myEnvs;
  }

  public void setEnvs(Map<String, String> envs) {
    myEnvs = new LinkedHashMap<>(envs);
  }

  private boolean myPassParentEnvs = true;

  public boolean isPassParentEnvs() {
    return myPassParentEnvs;
  }

  public void setPassParentEnvs(boolean passParentEnvs) {
    myPassParentEnvs = passParentEnvs;
  }

  /** The variables and the pass-parent switch, as one value. */
  public EnvironmentVariablesData getData() {
    return EnvironmentVariablesData.create(myEnvs, myPassParentEnvs);
  }

  public void setData(EnvironmentVariablesData data) {
    setEnvs(data.getEnvs());
    setPassParentEnvs(data.isPassParentEnvs());
  }
}
