/*
 * Builds and registers application-server run configurations. Both creation overloads pick between
 * CommonStrategy and a subclass that suppresses the default debug action, depending on whether the
 * integration allows debugging in local or remote mode. createSettingsByFile turns an HTML, XHTML,
 * JSP or JSPX file into a local configuration for the first registered server, with a browser URL
 * and, when a deployment provider exists, an artifact deployed and built before run. The nested
 * factory copies configurations from the type's template and initializes each copy, and its
 * applicability check calls back into isConfigurationApplicable through the shared factory
 * instance.
 */
package com.intellij.javaee.run.configuration;

import com.intellij.execution.RunManager;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunConfigurationSingletonPolicy;
import com.intellij.execution.configurations.RunConfigurationWithSuppressedDefaultDebugAction;
import com.intellij.j2ee.openapi.ex.DeploymentManagerEx;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.deployment.DeploymentProvider;
import com.intellij.javaee.run.localRun.ExecutableObjectStartupPolicy;
import com.intellij.javaee.serverInstances.ApplicationServersManager;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.impl.artifacts.ArtifactBySourceFileFinder;
import com.intellij.packaging.impl.run.BuildArtifactsBeforeRunTaskProvider;
import com.intellij.psi.PsiFile;

import java.util.Collection;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class J2EEConfigurationFactoryImpl extends J2EEConfigurationFactory{
  public RunConfiguration createJ2EERunConfiguration(ConfigurationFactory factory, Project project, ServerModel serverSpecific, AppServerIntegration integration, boolean local, JavaCommandLineStartupPolicy policy) {
    // When isDebugAllowed(local) is false, the subclass carries the
    // RunConfigurationWithSuppressedDefaultDebugAction marker; otherwise a plain CommonStrategy is
    // built. Either way the name starts empty.
    return integration.isDebugAllowed(local) ? new CommonStrategy("", integration, project, factory, serverSpecific, local, policy) :
           new CommonStrategyWithoutDefaultDebug("", integration, project, factory, serverSpecific, local, policy);
  }

  /**
   * Same selection as the overload above, but with an ExecutableObjectStartupPolicy in place of a
   * command-line policy.
   */
  public RunConfiguration createJ2EERunConfiguration(ConfigurationFactory factory, Project project, ServerModel serverSpecific,
                                                     AppServerIntegration integration, boolean local, ExecutableObjectStartupPolicy policy) {
    return integration.isDebugAllowed(local) ? new CommonStrategy("", integration, project, factory, serverSpecific, local, policy) :
           new CommonStrategyWithoutDefaultDebug("", integration, project, factory, serverSpecific, local, policy);
  }

  public RunnerAndConfigurationSettings addAppServerConfiguration(@NotNull Project project, @NotNull ConfigurationFactory type, @NotNull ApplicationServer appServer) {
    final RunManager runManager = RunManager.getInstance(project);

    RunnerAndConfigurationSettings settings = runManager.createConfiguration(appServer.getName(), type);
    // The cast requires the given factory to produce CommonStrategy configurations; any other kind
    // throws ClassCastException.
    CommonStrategy model = (CommonStrategy)settings.getConfiguration();
    model.setApplicationServer(appServer);
    runManager.addConfiguration(settings);
    // The configuration is named after the server, registered, and then made the selected one.
    runManager.setSelectedConfiguration(settings);
    return settings;
  }

  public RunnerAndConfigurationSettings createSettingsByFile(@NotNull PsiFile psiFile, @NotNull J2EEConfigurationType configurationType) {
    AppServerIntegration integration = configurationType.getIntegration();

    // Each failed precondition returns null: no integration, no registered servers, no virtual
    // file, an unsupported file type, no URL, or no matching artifact.
    if (integration == null) return null;

    List<ApplicationServer> servers = ApplicationServersManager.getInstance().getApplicationServers(integration);

    if (servers.isEmpty()) return null;

    VirtualFile vFile = psiFile.getVirtualFile();
    if (vFile == null) return null;

    FileType fileType = vFile.getFileType();
    if (fileType != StdFileTypes.HTML &&
        fileType != StdFileTypes.XHTML &&
        fileType != StdFileTypes.JSP &&
        fileType != StdFileTypes.JSPX) {
      return null;
    }

    Project project = psiFile.getProject();
    // The first registered server is always used; with servers [A, B], A is chosen.
    ApplicationServer server = servers.get(0);
    String url = configurationType.getUrlToOpenInBrowser(server, psiFile);
    if (url == null) {
      return null;
    }
    final RunManager manager = RunManager.getInstance(project);
    // The local factory is used and the configuration takes the file's name; unlike
    // addAppServerConfiguration, it is not added to the run manager here.
    RunnerAndConfigurationSettings runSettings = manager.createConfiguration(psiFile.getName(), configurationType.getLocalFactory());
    CommonStrategy configuration = (CommonStrategy)runSettings.getConfiguration();
    configuration.setApplicationServer(server);
    configuration.setUrlToOpenInBrowser(url);

    Collection<? extends Artifact> artifacts = ArtifactBySourceFileFinder.getInstance(project).findArtifacts(vFile);
    DeploymentProvider provider = DeploymentManagerEx.getProvider(configuration);
    // Artifacts are checked only when a deployment provider exists. Among the artifacts built from
    // this file, the first whose type the provider supports is taken. If none fits, null is
    // returned and the configuration created above is discarded.
    if (provider != null) {
      Artifact artifact = null;
      for (Artifact candidate : artifacts) {
        if (provider.getSupportedArtifactTypes().contains(candidate.getArtifactType())) {
          artifact = candidate;
          break;
        }
      }
      if (artifact == null) {
        return null;
      }
      // getOrCreateModel attaches the artifact to the deployment settings, and the artifact is
      // also scheduled to be built before each run.
      configuration.getDeploymentSettings().getOrCreateModel(artifact);
      BuildArtifactsBeforeRunTaskProvider.setBuildArtifactBeforeRun(project, configuration, artifact);
    }

    return runSettings;
  }

  public ConfigurationFactory createFactory(J2EEConfigurationType type, boolean local, String name, String id) {
    return new MyConfigurationFactory(type, local, name, id);
  }

  public boolean isConfigurationApplicable(@NotNull J2EEConfigurationType configurationType, @NotNull Project project) {
    AppServerIntegration integration = configurationType.getIntegration();
    // A type with no integration is always applicable; otherwise at least one server must be
    // registered for its integration.
    return integration == null || !ApplicationServersManager.getInstance().getApplicationServers(integration).isEmpty();
  }

  /**
   * Adds only the marker interface, so the run infrastructure omits the default debug action for
   * these configurations.
   */
  private static class CommonStrategyWithoutDefaultDebug extends CommonStrategy implements RunConfigurationWithSuppressedDefaultDebugAction {
    CommonStrategyWithoutDefaultDebug(String name,
                                      AppServerIntegration integration,
                                      Project project,
                                      ConfigurationFactory factory,
                                      ServerModel serverSpecific,
                                      boolean local,
                                      JavaCommandLineStartupPolicy policy) {
      super(name, integration, project, factory, serverSpecific, local, policy);
    }

    CommonStrategyWithoutDefaultDebug(String name,
                                      AppServerIntegration integration,
                                      Project project,
                                      ConfigurationFactory factory,
                                      ServerModel serverSpecific,
                                      boolean local,
                                      ExecutableObjectStartupPolicy policy) {
      super(name, integration, project, factory, serverSpecific, local, policy);
    }
  }

  private static class MyConfigurationFactory extends ConfigurationFactory {
    private final boolean myIsLocal;
    private final String myName;
    private final J2EEConfigurationType myType;
    private final String myId;

    MyConfigurationFactory(J2EEConfigurationType configurationType, boolean isLocal, String name, final @NonNls String id) {
      super(configurationType);
      myIsLocal = isLocal;
      myName = name;
      myType = configurationType;
      myId = id;
    }

    @NotNull
    public RunConfiguration createConfiguration(@Nullable String name, @NotNull RunConfiguration configuration) {
      // After the superclass copies the template, the copy is initialized through CommonModel; the
      // cast requires every created configuration to be a CommonModel.
      RunConfiguration result = super.createConfiguration(name, configuration);
      ((CommonModel)result).initialize();
      return result;
    }


    public boolean isApplicable(@NotNull Project project) {
      return J2EEConfigurationFactory.getInstance().isConfigurationApplicable(myType, project);
    }

    @NotNull
    public RunConfiguration createTemplateConfiguration(@NotNull Project project) {
      // The local flag picks a local or remote template, matching the icon chosen below.
      return myType.createJ2EEConfigurationTemplate(this, project, myIsLocal);
    }

    public Icon getIcon() {
      return myIsLocal ? myType.getLocalIcon() : myType.getRemoteIcon();
    }

    @NotNull
    public String getName() {
      return myName;
    }

    @NotNull
    public String getId() {
      return myId;
    }

    @NotNull
    @Override
    public RunConfigurationSingletonPolicy getSingletonPolicy() {
      // Only one instance of a configuration from this factory may run at a time.
      return RunConfigurationSingletonPolicy.SINGLE_INSTANCE_ONLY;
    }
  }
}
