/*
 * The server model for a local run. It holds the HTTP and JNDI ports and a base directory name as
 * public fields, plus JMX credentials set from outside. The admin it creates wraps
 * CBAdminLocalServerImpl with those credentials, so setJmxUsername and setJmxPassword must be
 * called before createServerAdmin for them to take effect. Validation requires the client library
 * to be configured and exactly one deployment. Each server instance pairs a new
 * DeploymentStatusManager with a JavaeeServerInstanceImpl.
 */
package com.intellij.javaee.cloudbees;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.LogFileOptions;
import com.intellij.execution.configurations.PredefinedLogFile;
import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.javaee.cloudbees.cloud.CBConnector;
import com.intellij.javaee.directoryManager.SystemBaseDirectoryManager;
import com.intellij.javaee.jmxremote.JmxRemoteAware;
import com.intellij.javaee.oss.admin.JavaeeAdmin;
import com.intellij.javaee.oss.admin.JavaeeAdminClientImpl;
import com.intellij.javaee.oss.server.DeploymentStatusManager;
import com.intellij.javaee.oss.server.JavaeeServerInstance;
import com.intellij.javaee.oss.server.JavaeeServerInstanceImpl;
import com.intellij.javaee.oss.server.JavaeeServerModel;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.remoteServer.runtime.clientLibrary.ClientLibraryManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CBLocalModel
  extends JavaeeServerModel
  implements JmxRemoteAware {

  private static final Logger LOG = Logger.getInstance(CBLocalModel.class);

  /**
   * Serves both as the initial HTTP port and as the value reported by getDefaultPort.
   */
  private static final int DEFAULT_HTTP_PORT = 8080;

  /**
   * Edited directly by CBLocalEditor and reported by getLocalPort.
   */
  public int HTTP_PORT_X = DEFAULT_HTTP_PORT;
  /**
   * Reported by getServerPort; it starts at 1099 until edited.
   */
  public int JNDI_PORT = 1099;
  public String BASE_DIRECTORY_NAME;

  /**
   * Null until set, and read only when createServerAdmin runs, so a change affects only admins
   * created afterwards.
   */
  private String myJmxUsername, myJmxPassword;

  @Override
  public int getDefaultPort() {
    return DEFAULT_HTTP_PORT;
  }

  @Override
  public int getLocalPort() {
    return HTTP_PORT_X;
  }

  @Override
  protected int getServerPort() {
    return JNDI_PORT;
  }

  @Override
  public boolean isDetectableLocalPort() {
    // Both ports come from the fields above, not from detection.
    return false;
  }

  @Override
  public boolean isDetectableServerPort() {
    return false;
  }

  @Override
  protected String getDefaultUsername() {
    return "";
  }

  @Override
  protected String getDefaultPassword() {
    return "";
  }

  @Override
  protected JavaeeAdmin createServerAdmin (final JavaeeServerInstance serverInstance) {
    // Builds a new admin on each call, each with its own first-deploy flag, so each admin forwards
    // one deploy.
    return new JavaeeAdminClientImpl(new CBAdminLocalServerImpl(myJmxUsername, myJmxPassword));
  }

  public SettingsEditor getEditor() {
    return new CBLocalEditor();
  }

  public void checkConfiguration() throws RuntimeConfigurationException {
    // The client library check runs first, so a missing library is reported before the deployment
    // count is checked.
    ClientLibraryManager.getInstance().checkConfiguration(CBConnector.LIBRARY_DESCRIPTION,
                                                          getCommonModel().getProject(),
                                                          null);
    // Zero deployments fail here just as two or more do; a run configuration with no artifacts is
    // rejected.
    if (getCommonModel().getDeploymentModels().size() != 1) {
      throw new RuntimeConfigurationError("There should be single deployment");
    }
  }

  public J2EEServerInstance createServerInstance() throws ExecutionException {
    try {
      final DeploymentStatusManager manager = new DeploymentStatusManager();
      final JavaeeServerInstanceImpl serverInstance = new JavaeeServerInstanceImpl(getCommonModel(), manager);
      // The manager and the instance refer to each other, so the manager receives the instance
      // only after the instance is constructed.
      manager.setServerInstance(serverInstance);
      return serverInstance;
    } catch (Exception e) {
      // Any failure is logged at debug level and rethrown as an ExecutionException with the same
      // message and cause.
      LOG.debug(e);
      throw new ExecutionException(e.getMessage(), e);
    }
  }

  @NotNull
  public PredefinedLogFile[] getPredefinedLogFiles() {
    // Returns an empty array rather than null, as the NotNull annotation requires.
    return new PredefinedLogFile[0];
  }


  public LogFileOptions getOptionsForPredefinedLogFile (PredefinedLogFile info) {
    return null;
  }


  protected String getLogFileId() {
    throw new UnsupportedOperationException();
  }

  public boolean isApplicationServerNeeded() {
    return false;
  }

  @NotNull
  public SystemBaseDirectoryManager getSystemBaseDirectoryManager() {
    // Returns the shared CBSystemBaseDirectoryManager instance rather than a new one.
    return CBSystemBaseDirectoryManager.getInstance();  
  }


  @Nullable
  public String getBaseDirectoryName() {
    return BASE_DIRECTORY_NAME;
  }


  public void setBaseDirectoryName (@Nullable String baseDirectoryName) {
    BASE_DIRECTORY_NAME = baseDirectoryName;
  }

  public void setJmxUsername (@Nullable String jmxUsername) {
    myJmxUsername = jmxUsername;
  }

  public void setJmxPassword (@Nullable String jmxPassword) {
    myJmxPassword = jmxPassword;
  }


}
