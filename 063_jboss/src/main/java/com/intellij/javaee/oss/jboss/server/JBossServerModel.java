/*
 * Models a JBoss or WildFly run configuration whose behaviour depends on the server version found
 * in its home directory. init fills a contributions provider with one ServerModelContribution per
 * version handler id plus a default, and getContribution picks the one matching getVersionHandler
 * for the current home. Admin creation, artifact extension checks, the empty-password rule and the
 * client library list all delegate to that contribution. The contributions are inner classes that
 * call back into the owning model, so clone must rebuild them. The model also holds domain mode
 * and server group settings.
 */
package com.intellij.javaee.oss.jboss.server;

import com.intellij.execution.configurations.JavaParameters;
import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentSource;
import com.intellij.javaee.oss.admin.JavaeeAdmin;
import com.intellij.javaee.oss.admin.JavaeeAdminClientImpl;
import com.intellij.javaee.oss.agent.ProcessAgentProxyFactory;
import com.intellij.javaee.oss.agent.ReflectiveThreadAgentProxyFactory;
import com.intellij.javaee.oss.agent.VendorSpecificAgent;
import com.intellij.javaee.oss.jboss.JBossBundle;
import com.intellij.javaee.oss.jboss.admin.JBoss71AdminServerImpl;
import com.intellij.javaee.oss.jboss.admin.JBoss7AdminServerImpl;
import com.intellij.javaee.oss.jboss.admin.JBossLegacyAdminServerImpl;
import com.intellij.javaee.oss.jboss.admin.WildFly11AdminServerImpl;
import com.intellij.javaee.oss.jboss.admin.WildFly8AdminServerImpl;
import com.intellij.javaee.oss.jboss.admin.WildFly9AdminServerImpl;
import com.intellij.javaee.oss.jboss.version.JBossContributionsProvider;
import com.intellij.javaee.oss.jboss.version.JBossVersion6Handler;
import com.intellij.javaee.oss.jboss.version.JBossVersion7Handler;
import com.intellij.javaee.oss.jboss.version.JBossVersionContribution;
import com.intellij.javaee.oss.jboss.version.JBossVersionHandler;
import com.intellij.javaee.oss.server.JavaeeServerInstance;
import com.intellij.javaee.oss.server.JavaeeServerModel;
import com.intellij.javaee.oss.util.Version;
import com.intellij.javaee.ui.packaging.ExplodedEarArtifactType;
import com.intellij.javaee.ui.packaging.ExplodedWarArtifactType;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.roots.ui.configuration.ModulesConfigurator;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.remoteServer.agent.RemoteAgentManager;
import com.intellij.remoteServer.agent.util.ILogger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarFile;

import org.jetbrains.annotations.NonNls;

public abstract class JBossServerModel extends JavaeeServerModel {

  private static final Logger LOG = Logger.getInstance(JBossServerModel.class);

  @NonNls private static final String JBOSS_LOG_FILE_ID = "JBoss";
  @NonNls private static final String FINAL_REVISION = "Final";

  private static final String MODULES_LIBRARY_NAME = "modules";

  public boolean DOMAIN = false;
  public String SERVER_GROUP = "";

  /**
   * Rebuilt by init on every construction and clone, so each model has contributions bound to
   * itself.
   */
  private JBossContributionsProvider<ServerModelContribution> myContributionsProvider;

  public JBossServerModel() {
    init();
  }

  private void init() {
    myContributionsProvider = new JBossContributionsProvider<ServerModelContribution>(ServerModelContribution.class);
    myContributionsProvider.add(JBossVersion6Handler.ID, new ServerModelContribution() {
      @Override
      public JavaeeAdmin createServerAdmin(JavaeeServerInstance serverInstance) throws Exception {
        // The legacy admin runs its agent in a thread through reflection, with the jars from
        // getLibraries, which for this handler is the single jbossall-client.jar.
        return new JBossLegacyAdminServerImpl(new ReflectiveThreadAgentProxyFactory(), getLibraries());
      }

      @Override
      public boolean isExtensionValidationRequired(Artifact artifact) {
        // Example: version 4.2 has major 4, so every artifact is checked; on 5.1 an exploded WAR
        // skips the check and other artifact types are still checked.
        return new Version(getVersion()).getMajor() < 5 || artifact.getArtifactType() != ExplodedWarArtifactType.getInstance();
      }

      @Override
      public boolean isEmptyPasswordAllowed() {
        return false;
      }

      @Override
      public List<File> getSpecificLibraries() {
        return Collections.singletonList(getPathUnderHome("client/jbossall-client.jar"));
      }
    });
    myContributionsProvider.add(JBossVersion7Handler.ID, new ServerModelContribution() {
      @Override
      public JavaeeAdmin createServerAdmin(JavaeeServerInstance serverInstance) throws Exception {
        // The agent runs in its own process on the model's JRE, with a dynamic classpath and a
        // fresh temporary working directory; if that directory can't be created the failure is
        // only logged and the default working directory stays.
        final ProcessAgentProxyFactory proxyFactory = new ProcessAgentProxyFactory(serverInstance) {
          @Override
          protected Sdk getJdk() {
            return JBossServerModel.this.getJre();
          }

          @Override
          protected void customizeParameters(JavaParameters javaParameters) {
            javaParameters.setUseDynamicClasspath(true);
            try {
              final File workDir = FileUtil.createTempDirectory("jboss.working.dir", null);
              javaParameters.setWorkingDirectory(workDir);
            }
            catch (IOException e) {
              LOG.info(e);
            }
          }
        };

        // The agent classpath gets ILogger as a runtime dependency and the client jars from
        // getSpecificLibraries below.
        final RemoteAgentManager.Builder<VendorSpecificAgent> agentBuilder
          = RemoteAgentManager.getInstance().createAgentBuilder(proxyFactory, VendorSpecificAgent.class, JBossServerModel.class)
          .withRtDependency(ILogger.class) // the logger type of the agents' base
          .withInstanceLibraries(getLibraries());

        // Thresholds are tested newest first, so the first match wins: 10.1 fails compare(11) but
        // passes compare(9) and gets WildFly9AdminServerImpl.
        Version version = new Version(getVersion());
        if (version.compare(11, 0, 0) >= 0) {
          return new WildFly11AdminServerImpl(JBossServerModel.this, agentBuilder);
        }
        else if (version.compare(9, 0, 0) >= 0) {
          return new WildFly9AdminServerImpl(JBossServerModel.this, agentBuilder);
        }
        else if (version.compare(8, 0, 0) >= 0) {
          return new WildFly8AdminServerImpl(JBossServerModel.this, agentBuilder);
        }
        else {
          int atVersion710 = version.compare(7, 1, 0);
          // && binds tighter than ||, so 7.1.0 qualifies only with a revision starting with
          // "Final": 7.1.0.Beta1 gets JBoss7AdminServerImpl, while 7.1.0.Final and 7.1.1 get
          // JBoss71AdminServerImpl.
          boolean validationSince71final = atVersion710 == 0 && version.getRevision().startsWith(FINAL_REVISION) || atVersion710 > 0;

          if (validationSince71final) {
            return new JBoss71AdminServerImpl(JBossServerModel.this, agentBuilder);
          }

          return new JBoss7AdminServerImpl(JBossServerModel.this, agentBuilder);
        }
      }

      @Override
      public boolean isExtensionValidationRequired(Artifact artifact) {
        final ArtifactType type = artifact.getArtifactType();
        // Exploded WARs are never checked, exploded EARs are checked only below major 9, and any
        // other artifact type is always checked.
        return type != ExplodedWarArtifactType.getInstance() &&
               (type != ExplodedEarArtifactType.getInstance() || new Version(getVersion()).getMajor() < 9);
      }

      @Override
      public boolean isEmptyPasswordAllowed() {
        return true;
      }

      @Override
      public List<File> getSpecificLibraries() {
        final Version version = new Version(getVersion());
        if (version.compare(7, 1, 0) >= 0) {
          final JBossVersionHandler versionHandler = getVersionHandler();

          // Example: 7.1.x gives "modules/", and 7.2.0 or later gives
          // "modules/system/layers/base/", where modules sit under layers.
          final String layersBase = MODULES_LIBRARY_NAME + (version.compare(7, 2, 0) >= 0 ? "/system/layers/base" : "") + "/";
          final String jbossBase= layersBase + "org/jboss/";
          final boolean isWildfly = version.compare(8, 0, 0) >= 0;

          try {
            List<File> libraries = new ArrayList<File>();
            libraries.add(versionHandler.findLibrary("bin/client", "jboss-client"));
            // From 8.0 the controller-client and protocol jars carry the wildfly- prefix instead
            // of jboss-as-.
            libraries.add(versionHandler.findLibrary(jbossBase + "as/controller-client/main", isWildfly ? "wildfly-controller-client-" : "jboss-as-controller-client-"));
            libraries.add(versionHandler.findLibrary(jbossBase + "as/protocol/main", isWildfly ? "wildfly-protocol-" : "jboss-as-protocol-"));
            libraries.add(versionHandler.findLibrary(jbossBase + "threads/main", "jboss-threads-"));
            libraries.add(versionHandler.findLibrary(jbossBase + "dmr/main", "jboss-dmr-"));
            // From 11 the Elytron jar is added when present; a lookup failure here is logged at
            // debug level and the list is kept.
            if (version.compare(11, 0, 0) >= 0) {
              try {
                libraries.add(versionHandler.findLibrary(layersBase + "org/wildfly/security/elytron-private/main", "wildfly-elytron-"));
              }
              catch (IOException e) {
                // later servers keep no jar in this module: Elytron comes with their client jar
                LOG.debug(e);
              }
            }

            // Opening each jar and reading its manifest makes a missing or unreadable file throw
            // IOException, so a bad list goes to the catch below instead of being returned.
            for (File library : libraries) {
              final JarFile jar = new JarFile(library);
              try {
                jar.getManifest(); // just to ensure it's a valid jar
              }
              finally {
                jar.close();
              }
            }

            return libraries;
          }
          catch (IOException e) {
            // Any failure drops the partial list and falls through to the whole modules directory.
            LOG.info(e);
          }
        }

        // Also reached for versions older than 7.1.
        return Collections.singletonList(getPathUnderHome(MODULES_LIBRARY_NAME));
      }
    });
    // Used for a home with no matching handler id; such a home can't produce an admin, skips
    // extension checks and allows empty passwords.
    myContributionsProvider.addDefault(new ServerModelContribution() {
      @Override
      public JavaeeAdmin createServerAdmin(JavaeeServerInstance serverInstance) {
        throw new UnsupportedOperationException();
      }

      @Override
      public boolean isExtensionValidationRequired(Artifact artifact) {
        return false;
      }

      @Override
      public boolean isEmptyPasswordAllowed() {
        return true;
      }

      @Override
      public List<File> getSpecificLibraries() {
        return Collections.singletonList(getPathUnderHome(MODULES_LIBRARY_NAME));
      }
    });
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    // super.clone copies the reference to the source's provider, whose contributions call into the
    // source; init replaces it with contributions bound to the copy.
    JBossServerModel result = (JBossServerModel)super.clone();
    result.init();
    return result;
  }

  @Override
  public String getServerSpecificContext(File source) {
    return cutWarExtension(source);
  }

  @Override
  protected String getLogFileId() {
    return JBOSS_LOG_FILE_ID;
  }

  @Override
  public void checkConfiguration() throws RuntimeConfigurationException {
    super.checkConfiguration();

    // Artifacts with no deployment model or no source file are skipped; the first artifact whose
    // extension is invalid for its type stops the check with an error whose quick fix opens that
    // artifact's settings.
    final List<Artifact> artifacts = getCommonModel().getDeployedArtifacts();
    for (Artifact artifact : artifacts) {
      final DeploymentModel model = getCommonModel().getDeploymentModel(artifact);
      if (model == null) continue;

      DeploymentSource deploymentSource = model.getDeploymentSource();
      final File source = deploymentSource.getFile();
      if (source == null) continue;

      // The contribution is looked up again for each artifact, so it follows the current home.
      if (getContribution(myContributionsProvider).isExtensionValidationRequired(artifact) &&
          !JBossExtensions.getInstance().isValidExtension(
          artifact.getArtifactType(), FileUtilRt.getExtension(source.getName()))) {
        String message = JBossBundle.getText("JBossServerModel.error.extension", artifact.getName());
        final RuntimeConfigurationError error = new RuntimeConfigurationError(message);
        error.setQuickFix(() -> ModulesConfigurator.showArtifactSettings(getCommonModel().getProject(), artifact));
        throw error;
      }
    }
  }

  @NonNls
  protected String getDefaultUsername() {
    return doGetDefaultUsername();
  }

  @NonNls
  protected String getDefaultPassword() {
    return doGetDefaultPassword();
  }

  @NonNls
  protected static String doGetDefaultUsername() {
    return "";
  }

  @NonNls
  protected static String doGetDefaultPassword() {
    return "";
  }

  public abstract boolean isSecured();

  @Override
  protected boolean isEmptyPasswordAllowed() {
    return getContribution(myContributionsProvider).isEmptyPasswordAllowed();
  }

  @Override
  protected JavaeeAdmin createServerAdmin(JavaeeServerInstance serverInstance) throws Exception {
    // The version-specific admin is wrapped in JavaeeAdminClientImpl.
    return new JavaeeAdminClientImpl(getContribution(myContributionsProvider).createServerAdmin(serverInstance));
  }

  protected List<File> getLibraries() {
    // The contribution, and so the list, is chosen anew on each call from the current home.
    return getContribution(myContributionsProvider).getSpecificLibraries();
  }

  public JBossVersionHandler getVersionHandler() {
    // Null when the home matches no supported version.
    return JBossIntegration.getVersionHandler(getHome());
  }

  public <T extends JBossVersionContribution> T getContribution(final JBossContributionsProvider<T> provider) {
    final JBossVersionHandler versionHandler = getVersionHandler();
    // A null id is passed through when no handler is found, so the provider decides which
    // contribution serves such a home.
    return provider.get(versionHandler == null ? null : versionHandler.getId());
  }

  /**
   * The ping port is the same as the configured server port.
   */
  public int getPingPort() {
    return getCommonModel().getPort();
  }

  @Override
  protected void checkProcessJdk() throws RuntimeConfigurationError {
    checkHasJdk();
    if (isAtLeast8()) {
      checkJdkAtLeast7();
    }
    else {
      final Version version = new Version(getVersion());
      final int atVersion730 = version.compare(7, 3, 0);
      final boolean jdk8supported = atVersion730 == 0 && version.getRevision().startsWith(FINAL_REVISION) || atVersion730 > 0;

      if (!jdk8supported) {
        checkJdkAtMost7();
      }
    }
  }

  protected boolean isAtLeast8() {
    return new Version(getVersion()).getMajor() >= 8;
  }

  public void setDomain(boolean domain) {
    DOMAIN = domain;
  }

  public boolean isDomain() {
    return DOMAIN;
  }

  public void setServerGroup(String serverGroup) {
    SERVER_GROUP = serverGroup;
  }

  public String getServerGroup() {
    return SERVER_GROUP;
  }

  /**
   * Per-version behaviour that the model delegates to; each implementation reads the version and
   * home through the enclosing model.
   */
  private interface ServerModelContribution extends JBossVersionContribution {
    JavaeeAdmin createServerAdmin(JavaeeServerInstance serverInstance) throws Exception;
    boolean isExtensionValidationRequired(Artifact artifact);
    boolean isEmptyPasswordAllowed();
    List<File> getSpecificLibraries();
  }
}
