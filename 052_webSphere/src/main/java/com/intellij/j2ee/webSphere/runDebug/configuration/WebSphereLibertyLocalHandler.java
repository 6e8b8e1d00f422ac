package com.intellij.j2ee.webSphere.runDebug.configuration;

import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.j2ee.webSphere.configuration.WebSphereLibertyConfig;
import com.intellij.j2ee.webSphere.configuration.WebSpherePortConfig;

import java.io.File;

/**
 * A Liberty server on this machine: its HTTP port is read from its server.xml, its configuration is checked for the JMX
 * administration and EJB features the deployment needs, its log is the server's messages.log.
 */
public class WebSphereLibertyLocalHandler extends WebSphereLibertyHandler {
  public WebSphereLibertyLocalHandler(WebSphereLocalModel serverModel) {
    super(serverModel);
  }

  private WebSphereLocalModel getLocalModel() {
    return (WebSphereLocalModel)getServerModel();
  }

  @Override
  public int getLocalHttpPort() {
    return WebSpherePortConfig.get(getServerModel());
  }

  @Override
  public int getServerPort() {
    return getLocalHttpPort();
  }

  @Override
  public String getLogFilePath() {
    File file = new File(getServerModel().getLibertyConfigAccessor().getServerDir(), "logs/messages.log");
    return file.exists() ? file.getAbsolutePath() : null;
  }

  @Override
  public void checkConfiguration() throws RuntimeConfigurationException {
    WebSphereLibertyConfig.checkJmxAdmin(getLocalModel());
    WebSphereLibertyConfig.checkEjbFeature(getLocalModel());
  }
}
