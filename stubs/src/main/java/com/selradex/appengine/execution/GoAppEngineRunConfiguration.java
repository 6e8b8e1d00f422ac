// Stand-in for the host platform: only what the parts call.
package com.selradex.appengine.execution;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.module.Module;
import com.selradex.execution.GoModuleBasedConfiguration;
import com.selradex.execution.GoRunConfigurationBase;

import java.util.ArrayList;
import java.util.List;

/** The Go plug-in's App Engine run configuration: "serve" with its host, ports and config files. */
public class GoAppEngineRunConfiguration extends GoRunConfigurationBase<RunProfileState> {
  private String myHost = "";
  private String myPort = "";
  private String myAdminPort = "";
  private final List<String> myConfigFiles = new ArrayList<>();

  public GoAppEngineRunConfiguration(String name, GoModuleBasedConfiguration configurationModule, ConfigurationFactory factory) {
    super(name, configurationModule, factory);
  }

  /** Its state is the part's App Engine running state, which the Go plug-in's configuration makes; the stand-in makes none. */
  @Override
  protected RunProfileState newRunningState(ExecutionEnvironment env, Module module) {
    return null;
  }

  public String getHost() {
    return myHost;
  }

  public void setHost(String host) {
    myHost = host;
  }

  public String getPort() {
    return myPort;
  }

  public void setPort(String port) {
    myPort = port;
  }

  public String getAdminPort() {
    return myAdminPort;
  }

  public void setAdminPort(String adminPort) {
    myAdminPort = adminPort;
  }

  public List<String> getConfigFiles() {
    return myConfigFiles;
  }
}
