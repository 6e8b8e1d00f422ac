/*
 * Adapts a WebSphere full-profile server that runs on another host to the profile handler
 * contract, using a remote server model passed to the constructor and a version object. It neither
 * launches nor stops the server, so startup, shutdown and log lookups yield nothing. The admin
 * connection parameters come from the remote model's security settings plus the cell, node and
 * server names. Deployment is allowed only when the version can upload applications itself, and
 * exploded EAR artifacts are refused.
 */
package com.intellij.j2ee.webSphere.runDebug.configuration;

import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.j2ee.webSphere.admin.WebSphereAdminServerParameters;
import com.intellij.j2ee.webSphere.configuration.WebSphereVersion;
import com.intellij.javaee.oss.server.JavaeeParameters;
import com.intellij.javaee.run.localRun.ExecutableObject;
import com.intellij.javaee.ui.packaging.ExplodedEarArtifactType;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.packaging.artifacts.ArtifactType;

import java.util.Set;

public class WebSphereFullRemoteHandler extends WebSphereFullHandler {
  public WebSphereFullRemoteHandler(WebSphereRemoteModel serverModel, WebSphereVersion version) {
    super(serverModel, version);
  }

  @Override
  public int getLocalHttpPort() {
    // The local HTTP port is taken from the model's default port, since no server process runs on
    // this machine.
    return getServerModel().getDefaultPort();
  }

  @Override
  public int getServerPort() {
    // Administration traffic goes through the SOAP port configured in the model, not the common
    // model's port.
    return getServerModel().SOAP_PORT;
  }

  @Override
  public String getLogFilePath() {
    // No local log file exists to follow for a server on another host.
    return null;
  }

  @Override
  public ExecutableObject createStartupExecutable() {
    // A null executable means nothing is launched locally.
    return null;
  }

  @Override
  public void getShutdownParameters(JavaeeParameters params, boolean debug) {
  }

  @Override
  protected WebSphereAdminServerParameters getAdminServerParameters() {
    // Each getter reads the model at call time, so later edits to the model are seen without
    // rebuilding this object.
    return new WebSphereAdminServerParameters() {
      @Override
      public boolean isSecured() {
        return getRemoteServerModel().SECURED;
      }

      @Override
      public String getTrustStorePath() {
        // The stored path is converted to the platform's separators before it is handed to the
        // admin client; the key store path below gets the same treatment.
        return FileUtil.toSystemDependentName(getRemoteServerModel().CLIENT_TRUST_FILE_PATH);
      }

      @Override
      public String getTrustStorePassword() {
        return getRemoteServerModel().CLIENT_TRUST_PASSWORD;
      }

      @Override
      public String getKeyStorePath() {
        return FileUtil.toSystemDependentName(getRemoteServerModel().CLIENT_KEY_FILE_PATH);
      }

      @Override
      public String getKeyStorePassword() {
        return getRemoteServerModel().CLIENT_KEY_PASSWORD;
      }

      @Override
      public String getCellName() {
        return getServerModel().CELL_NAME;
      }

      @Override
      public String getNodeName() {
        return getServerModel().NODE_NAME;
      }

      @Override
      public String getServerName() {
        return getServerModel().SERVER_NAME;
      }

      @Override
      public boolean isUploadEARBeforeDeploy() {
        // The EAR is always uploaded to the server before deployment, because the server cannot
        // read files on this machine.
        return true;
      }
    };
  }

  private WebSphereRemoteModel getRemoteServerModel() {
    // The constructor only accepts a WebSphereRemoteModel, which it passes to the superclass, so
    // this cast relies on getServerModel returning that same object.
    return (WebSphereRemoteModel)getServerModel();
  }

  @Override
  protected boolean isDeploymentSupported() {
    // Remote deployment depends on the server version being able to upload applications
    // automatically.
    return getVersion().hasAutoUpload();
  }

  @Override
  public void updateChangedFiles(Set<String> changedFiles) {
  }

  @Override
  protected void checkArtifactType(ArtifactType artifactType) throws RuntimeConfigurationException {
    // Only packed archives can be sent to the remote server, so exploded EAR artifacts fail the
    // configuration check.
    if (artifactType instanceof ExplodedEarArtifactType) {
      throw new RuntimeConfigurationError("WebSphere Full profile doesn't support remote deployment of exploded application");
    }
  }
}
