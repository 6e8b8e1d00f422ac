// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.oss.agent;

import com.intellij.remoteServer.agent.util.ILogger;

import java.io.File;
import java.io.IOException;

public class SimpleAgentBase {
  private String myHost;
  private int myPort;
  private String myUsername;
  private String myPassword;
  private ParametersMap myInitParameters;
  private final ILogger myLog = new ILogger() {
  };

  public void init(String host, int port, String username, String password, ParametersMap initParameters, AgentCallback callback) {
    myHost = host;
    myPort = port;
    myUsername = username;
    myPassword = password;
    myInitParameters = initParameters;
  }

  protected String getHost() {
    return myHost;
  }

  protected int getPort() {
    return myPort;
  }

  protected String getUsername() {
    return myUsername;
  }

  protected String getPassword() {
    return myPassword;
  }

  protected ParametersMap getInitParameters() {
    return myInitParameters;
  }

  protected ILogger getLog() {
    return myLog;
  }

  protected boolean doConnect() throws IOException, SimpleAgentException {
    return false;
  }

  protected void doDeploy(String deploymentName, File source, ParametersMap deployParameters) throws IOException, SimpleAgentException {
  }

  protected void doUndeploy(String deploymentName) throws IOException {
  }

  protected boolean doIsDeployed(String deploymentName) throws IOException {
    return false;
  }

  public void destroy() {
  }
}
