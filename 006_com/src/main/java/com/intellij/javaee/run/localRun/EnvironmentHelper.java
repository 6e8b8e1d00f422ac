package com.intellij.javaee.run.localRun;

import com.intellij.javaee.run.configuration.CommonModel;

import com.intellij.execution.util.EnvironmentVariable;

import java.util.List;

/** The environment variables a server's scripts need beside the user's. */
public interface EnvironmentHelper {
  List<EnvironmentVariable> getAdditionalEnvironmentVariables(CommonModel commonModel);
}
