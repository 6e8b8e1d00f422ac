package com.selradex.vgo.configuration;

import com.intellij.execution.configuration.EnvironmentVariablesTextFieldWithBrowseButton;

/**
 * The field of the environment the go commands of Go modules run with (GOPROXY, GOPRIVATE and the like).
 */
public class VgoEnvironmentVariablesField extends EnvironmentVariablesTextFieldWithBrowseButton {
  public VgoEnvironmentVariablesField(boolean passParentEnvs) {
    setPassParentEnvs(passParentEnvs);
  }
}
