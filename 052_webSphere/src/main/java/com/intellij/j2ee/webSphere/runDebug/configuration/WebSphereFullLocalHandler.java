/*
 * Handles a local full-profile WebSphere installation, reading ports, log file, profile, node,
 * cell and server name from a WebSphereServerConfiguration. Before the admin connection is
 * created, it copies the profile's properties into JVM system properties. It also supplies admin
 * parameters built from the profile's client key and trust files and the cell's security flag.
 * Shutdown runs the profile's shutdown script with credentials, and updateChangedFiles copies
 * changed files from exploded artifact outputs straight into the server's installed application
 * folders.
 */
package com.intellij.j2ee.webSphere.runDebug.configuration;

import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.j2ee.webSphere.admin.WebSphereAdminServerImpl;
import com.intellij.j2ee.webSphere.admin.WebSphereAdminServerParameters;
import com.intellij.j2ee.webSphere.configuration.WebSphereServerConfiguration;
import com.intellij.j2ee.webSphere.configuration.WebSphereVersion;
import com.intellij.javaee.artifact.JavaeeArtifactUtil;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.oss.admin.JavaeeAdmin;
import com.intellij.javaee.oss.server.JavaeeParameters;
import com.intellij.javaee.oss.server.JavaeeServerInstance;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.run.localRun.ExecutableObject;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.packaging.artifacts.Artifact;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WebSphereFullLocalHandler extends WebSphereFullHandler {
  private static final Logger LOG = Logger.getInstance(WebSphereFullLocalHandler.class);

  private final WebSphereServerConfiguration myConfiguration;

  public WebSphereFullLocalHandler(WebSphereModel serverModel, WebSphereVersion version, final WebSphereServerConfiguration configuration) {
    super(serverModel, version);
    myConfiguration = configuration;
  }

  public int getLocalHttpPort() {
    return myConfiguration.getHttpPort();
  }

  public int getServerPort() {
    return myConfiguration.getSOAPPort();
  }

  public String getLogFilePath() {
    final File file = myConfiguration.getSystemOutLogFile();
    // Returns null until the SystemOut log file exists on disk.
    return file.exists() ? file.getAbsolutePath() : null;
  }

  public ExecutableObject createStartupExecutable() {
    return new WebSphereStartupExecutable(myConfiguration);
  }

  public void getShutdownParameters(final JavaeeParameters parameters, final boolean forceServerStop) {
    // The arguments go in this order: script file, server name, then the optional
    // -username/-password pairs; forceServerStop is not used here.
    parameters.add(myConfiguration.getProfile().getShutdownScriptFile());
    parameters.add(myConfiguration.getServerName());
    final WebSphereModel serverModel = getServerModel();
    // Credentials are added only when both username and password are non-empty; if either is
    // empty, neither is passed.
    if (!StringUtil.isEmpty(serverModel.USERNAME) && !StringUtil.isEmpty(serverModel.PASSWORD)) {
      parameters.add("-username");
      parameters.add(serverModel.USERNAME);
      parameters.add("-password");
      parameters.add(serverModel.PASSWORD);
    }
  }

  @Override
  public JavaeeAdmin createServerAdmin(final JavaeeServerInstance serverInstance) throws Exception {
    // The profile's properties must be set before the superclass creates the admin, so they are in
    // place when the connection is made.
    beforeConnecting();
    return super.createServerAdmin(serverInstance);
  }

  private void beforeConnecting() {
    Map<String, String> props = myConfiguration.getProfile().getProperties();
    for (Map.Entry<String, String> entry : props.entrySet()) {
      // These are process-wide JVM system properties, so they stay set after the admin is created
      // and overwrite any earlier value of the same key.
      System.setProperty(entry.getKey(), entry.getValue());
    }
  }

  protected WebSphereAdminServerParameters getAdminServerParameters() throws RuntimeConfigurationException {
    return new WebSphereAdminServerParameters() {
      public boolean isSecured() {
        // Security is read from the cell that owns the configured node, not from the profile.
        return myConfiguration.getNode().getCell().isSecurityEnabled();
      }

      public String getTrustStorePath() {
        return myConfiguration.getProfile().getClientTrustFile().getAbsolutePath();
      }

      public String getTrustStorePassword() {
        // The trust and key store passwords are fixed constants and are not read from the profile.
        return "WebAS";
      }

      public String getKeyStorePath() {
        return myConfiguration.getProfile().getClientKeyFile().getAbsolutePath();
      }

      public String getKeyStorePassword() {
        return "WebAS";
      }

      @Override
      public String getCellName() {
        return myConfiguration.getNode().getCell().getCellName();
      }

      @Override
      public String getNodeName() {
        return myConfiguration.getNode().getNodeName();
      }

      @Override
      public String getServerName() {
        return myConfiguration.getServerName();
      }

      @Override
      public boolean isUploadEARBeforeDeploy() {
        // This local handler never asks for the EAR to be uploaded before it is deployed.
        return false;
      }
    };
  }

  protected boolean isDeploymentSupported() {
    // Deployment is supported, so the admin server created by the superclass is told it may
    // deploy.
    return true;
  }

  public void updateChangedFiles(final Set<String> paths) {
    // Logs only the number of changed paths, not the paths themselves.
    LOG.debug("Updating changed files: " + paths.size());
    CommonModel commonModel = getServerModel().getCommonModel();
    List<Artifact> deployedArtifacts = commonModel.getDeployedArtifacts();
    for (Artifact artifact : deployedArtifacts) {
      String outputPath = artifact.getOutputPath();
      // Only exploded artifacts with a known output path can be patched file by file; packed
      // archive types are skipped.
      if (JavaeeArtifactUtil.getInstance().isArchive(artifact.getArtifactType()) || outputPath == null) continue;
      DeploymentModel deploymentModel = commonModel.getDeploymentModel(artifact);
      if (deploymentModel == null) continue;

      WebSphereServerConfiguration configuration = myConfiguration;
      String cellName = configuration.getNode().getCell().getCellName();
      // The target root is <profile location>/installedApps/<cell name>, rebuilt for each artifact
      // from the same configuration.
      File installedApps = new File(configuration.getProfile().getLocation().getAbsolutePath() + File.separator +
                                    "installedApps" + File.separator + cellName);
      String name = WebSphereAdminServerImpl.getDeploymentName(deploymentModel);
      File deploymentFolder = new File(installedApps, name);
      // Example: for deployment name "shop" the code tries installedApps/<cell>/shop first, then
      // installedApps/<cell>/shop.ear.
      if (!deploymentFolder.exists()) {
        deploymentFolder = new File(installedApps, name + ".ear");
      }
      if (!deploymentFolder.exists()) {
        LOG.info("cannot update '" + artifact.getName() + ": " + deploymentFolder.getAbsolutePath() + " doesn't exist");
        continue;
      }
      if (!deploymentFolder.isDirectory()) {
        LOG.info("cannot update '" + artifact.getName() + ": " + deploymentFolder.getAbsolutePath() + " is not a directory");
        continue;
      }
      LOG.debug("updating '" + artifact.getName() + "' artifact in '" + deploymentFolder.getAbsolutePath() + "'...");
      String artifactPath = FileUtil.toSystemDependentName(outputPath);
      // Example: with artifactPath /out/shop, the changed file /out/shop/WEB-INF/web.xml gives
      // WEB-INF/web.xml and is copied to <deploymentFolder>/WEB-INF/web.xml; paths outside the
      // artifact are ignored.
      for (String path : paths) {
        try {
          if (FileUtil.startsWith(path, artifactPath)) {
            String relativePath = FileUtil.getRelativePath(artifactPath, path, File.separatorChar);
            FileUtil.copy(new File(path), new File(deploymentFolder.getAbsolutePath() + File.separator + relativePath));
            LOG.debug(path + " updated");
          }
        }
        catch (IOException e) {
          // A failed copy is only logged, and the remaining paths and artifacts are still
          // processed.
          LOG.info(e);
        }
      }
    }
  }

}
