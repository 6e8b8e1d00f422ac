/*
 * Defines a Java EE application server run configuration: shared settings (a settings bean, the
 * chosen server, an alternative JRE, artifact deployment settings) are held here, while a
 * pluggable ServerModel supplies the server-specific parts. The constructor links the server model
 * back to this object, seeds the port from the model's default, and builds deployment settings
 * only when a deployment provider exists. getState picks a remote state or a local one, and the
 * local one is built from the Java command line policy when present. Reading and writing share
 * helpers that take a consumer for the server model's own settings child. Server macros are
 * expanded on read and collapsed on write, and clone copies by writing to XML and reading back
 * into a fresh object.
 */
package com.intellij.javaee.run.configuration;

import com.intellij.application.options.ReplacePathToMacroMap;
import com.intellij.debugger.impl.GenericDebuggerRunnerSettings;
import com.intellij.diagnostic.logging.LogConfigurationPanel;
import com.intellij.diagnostic.logging.LogConsole;
import com.intellij.execution.CantRunException;
import com.intellij.execution.ExecutionBundle;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.JavaRunConfigurationExtensionManager;
import com.intellij.execution.RunConfigurationExtension;
import com.intellij.execution.configuration.PersistentAwareRunConfiguration;
import com.intellij.execution.configurations.AdditionalTabComponentManager;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ConfigurationInfoProvider;
import com.intellij.execution.configurations.ConfigurationPerRunnerSettings;
import com.intellij.execution.configurations.LocatableConfiguration;
import com.intellij.execution.configurations.LocatableConfigurationBase;
import com.intellij.execution.configurations.LogFileOptions;
import com.intellij.execution.configurations.PredefinedLogFile;
import com.intellij.execution.configurations.RefactoringListenerProvider;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunConfigurationWithRunnerSettings;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.execution.configurations.RuntimeConfigurationWarning;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.JavaPatchableProgramRunner;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.execution.util.JavaParametersUtil;
import com.intellij.ide.impl.convert.JDomConvertingUtil;
import com.intellij.j2ee.openapi.ex.DeploymentManagerEx;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.artifact.JavaeeArtifactUtil;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentProvider;
import com.intellij.javaee.deployment.DeploymentSettings;
import com.intellij.javaee.deployment.ui.DeploymentSettingsPanel;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.facet.JavaeeFacetType;
import com.intellij.javaee.facet.JavaeeFacetUtil;
import com.intellij.javaee.run.configuration.view.J2EERunConfigurationEditor;
import com.intellij.javaee.run.configuration.view.JavaeeRunConfigurationEditorContext;
import com.intellij.javaee.run.configuration.view.RunnerSpecificLocalPanel;
import com.intellij.javaee.run.configuration.view.RunnerSpecificRemotePanel;
import com.intellij.javaee.run.execution.ExecutionHelper;
import com.intellij.javaee.run.execution.J2EERemoteState;
import com.intellij.javaee.run.execution.JavaCommandLineLocalState;
import com.intellij.javaee.run.execution.OutputProcessor;
import com.intellij.javaee.run.execution.PatchedLocalState;
import com.intellij.javaee.run.execution.update.HotSwapClassesUpdatingPolicy;
import com.intellij.javaee.run.execution.update.ReloadClassesAndResourcesUpdatingPolicy;
import com.intellij.javaee.run.execution.update.ReloadResourcesUpdatingPolicy;
import com.intellij.javaee.run.execution.update.SelectUpdatingPolicyDialog;
import com.intellij.javaee.run.execution.update.UpdatingPolicy;
import com.intellij.javaee.run.execution.update.UpdatingRunningApplicationUtil;
import com.intellij.javaee.run.localRun.EnvironmentHelper;
import com.intellij.javaee.run.localRun.ExecutableObject;
import com.intellij.javaee.run.localRun.ExecutableObjectStartupPolicy;
import com.intellij.javaee.run.localRun.ScriptHelper;
import com.intellij.javaee.run.localRun.ScriptsHelper;
import com.intellij.javaee.serverInstances.ApplicationServersManager;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.components.ExpandMacroToPathMap;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.options.SettingsEditorGroup;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.JavaSdkType;
import com.intellij.openapi.projectRoots.JdkUtil;
import com.intellij.openapi.projectRoots.ProjectJdkTable;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.JDOMExternalizable;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.impl.artifacts.ArtifactUtil;
import com.intellij.psi.PsiElement;
import com.intellij.refactoring.listeners.RefactoringElementListener;
import com.intellij.task.ProjectTask;
import com.intellij.task.ProjectTaskManager;
import com.intellij.task.impl.ProjectTaskList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.descriptors.ConfigFile;
import com.intellij.util.descriptors.ConfigFileMetaData;
import com.intellij.util.xmlb.SkipDefaultValuesSerializationFilters;
import com.intellij.util.xmlb.XmlSerializer;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import org.jdom.Element;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CommonStrategy extends LocatableConfigurationBase
  implements CommonModel, LocatableConfiguration, RunConfigurationWithRunnerSettings,
             RefactoringListenerProvider, PersistentAwareRunConfiguration {
  /**
   * Used to log errors while cloning and a debug message when no JRE can be found.
   */
  private static final Logger LOG = Logger.getInstance("#com.intellij.javaee.run.configuration.CommonStrategy");
  @NonNls public static final String FACET_ID_ATTRIBUTE = "FACET_ID";
  @NonNls public static final String FACET_ELEMENT = "JAVAEE_FACET";

  /**
   * Attribute names written by write and read back by read; SERVER_SETTINGS_ELEMENT names the
   * child element holding the server model's own settings.
   */
  @NonNls private static final String APPLICATION_SERVER_NAME = "APPLICATION_SERVER_NAME";
  @NonNls private static final String ALTERNATIVE_JRE_ENABLED = "ALTERNATIVE_JRE_ENABLED";
  @NonNls private static final String ALTERNATIVE_JRE_PATH = "ALTERNATIVE_JRE_PATH";
  @NonNls private static final String SERVER_SETTINGS_ELEMENT = "server-settings";

  private final AppServerIntegration myIntegration;
  /**
   * The resolved server and its name are kept apart, so a name that no server matches still
   * survives a read/write round trip and can be named in the checkConfiguration error.
   */
  private ApplicationServer myApplicationServer;
  private String myApplicationServerName;
  /**
   * Not final because clone gives the copy a fresh bean before reading values back into it.
   */
  private JavaeeRunConfigurationCommonSettingsBean mySettingsBean = new JavaeeRunConfigurationCommonSettingsBean();

  /**
   * Not final because clone replaces it with a clone bound to the copy.
   */
  private ServerModel myServerModel;
  /**
   * Each public constructor sets one of these two policies and passes null for the other; the Java
   * policy selects the local state and disables the runner settings editors, the executable policy
   * supplies script and environment helpers.
   */
  private final JavaCommandLineStartupPolicy myJavaCommandLineStartupPolicy;
  private final ExecutableObjectStartupPolicy myExecutableObjectStartupPolicy;

  /**
   * Null when no deployment provider was found at construction; callers fall back to the server
   * model or an empty list in that case.
   */
  private DeploymentSettingsImpl myDeploymentSettings;
  private boolean myAlternativeJreEnabled;
  private String myAlternativeJrePath;

  /**
   * Builds a configuration started through a Java command line policy, with no executable policy.
   */
  public CommonStrategy(final String name,
                        AppServerIntegration integration,
                        Project project,
                        ConfigurationFactory factory,
                        ServerModel serverModel,
                        boolean local,
                        JavaCommandLineStartupPolicy javaPolicy) {
    this(name, integration, project, factory, serverModel, local, javaPolicy, null);
  }

  /**
   * Builds a configuration started through an executable object policy, with no Java command line
   * policy.
   */
  public CommonStrategy(final String name,
                        AppServerIntegration integration,
                        Project project,
                        ConfigurationFactory factory,
                        ServerModel serverModel,
                        boolean local,
                        ExecutableObjectStartupPolicy executablePolicy) {
    this(name, integration, project, factory, serverModel, local, null, executablePolicy);
  }

  private CommonStrategy(final String name,
                         AppServerIntegration integration,
                         Project project,
                         ConfigurationFactory factory,
                         ServerModel serverModel,
                         boolean local,
                         JavaCommandLineStartupPolicy javaPolicy,
                         ExecutableObjectStartupPolicy executablePolicy) {
    // A null name is replaced by the bundle's default unnamed title.
    super(project, factory, name != null ? name : J2EEBundle.message("default.run.configuration.name.unnamed"));
    myIntegration = integration;
    myServerModel = serverModel;
    // The server model gets a back-reference to this object before it is asked for its default
    // port.
    myServerModel.setCommonModel(this);
    // This port is only a default; read overwrites it when the stored element carries a PORT
    // value.
    mySettingsBean.PORT = myServerModel.getDefaultPort();
    setLocal(local);
    // getDeploymentProvider passes this partly built object to the deployment manager, so the
    // integration and server model must already be set at this point.
    myDeploymentSettings = createDeploymentSettings(project, this);
    myJavaCommandLineStartupPolicy = javaPolicy;
    myExecutableObjectStartupPolicy = executablePolicy;
    // Log files must be added after the server model is set, since only the model can provide
    // them.
    addPredefinedLogFiles();
  }

  /**
   * Passes a null delegate listener, so only run configuration extensions react to the
   * refactoring.
   */
  public RefactoringElementListener getRefactoringElementListener(PsiElement element) {
    return RunConfigurationExtension.wrapRefactoringElementListener(element, this, null);
  }

  /**
   * Static and taking the strategy explicitly so clone can build deployment settings for the copy
   * rather than for this instance.
   */
  private static DeploymentSettingsImpl createDeploymentSettings(final Project project, final CommonStrategy commonStrategy) {
    final DeploymentProvider deploymentProvider = commonStrategy.getDeploymentProvider();
    return deploymentProvider != null ? new DeploymentSettingsImpl(project, commonStrategy, deploymentProvider) : null;
  }

  /**
   * Does nothing unless the server model implements PredefinedLogFilesProvider; called from the
   * constructor and again by read when reading left no log files at all.
   */
  private void addPredefinedLogFiles() {
    if (myServerModel instanceof PredefinedLogFilesProvider) {
      for (PredefinedLogFile predefined : ((PredefinedLogFilesProvider) myServerModel).getPredefinedLogFiles()) {
        addPredefinedLogFile(predefined);
      }
    }
  }

  /**
   * Tabs are added in this order: server, deployment (only when a provider exists), logs, then any
   * extension editors; the log panel is shared between the server editor and the logs tab.
   */
  @NotNull
  public SettingsEditor<? extends RunConfiguration> getConfigurationEditor() {
    final SettingsEditorGroup<CommonStrategy> group = new SettingsEditorGroup<>();
    final JavaeeRunConfigurationEditorContext editorContext = new JavaeeRunConfigurationEditorContext(group, getFactory(), getProject());
    final LogConfigurationPanel<CommonStrategy> logConfigurationPanel = new LogConfigurationPanel<>();
    final J2EERunConfigurationEditor commonSettingsEditor = new J2EERunConfigurationEditor(this, logConfigurationPanel, editorContext);
    group.addEditor(J2EEBundle.message("title.run.configuration.editor.server"), commonSettingsEditor);
    final SettingsEditor<CommonStrategy> newDeploymentSettingsEditor = createArtifactDeploymentSettingsEditor(editorContext);
    if (newDeploymentSettingsEditor != null) {
      group.addEditor(J2EEBundle.message("title.run.configuration.editor.deployment"), newDeploymentSettingsEditor);
    }
    group.addEditor(ExecutionBundle.message("logs.tab.title"), logConfigurationPanel);
    JavaRunConfigurationExtensionManager.getInstance().appendEditors(this, group);
    return group;
  }

  /**
   * Falls back to the stored name when the server is not resolved, and returns null if neither is
   * set.
   */
  public String suggestedName() {
    if (myApplicationServer != null) {
      return myApplicationServer.getName();
    }
    else {
      return myApplicationServerName;
    }
  }

  /**
   * Returns null when the executor has no available policies or the dialog is cancelled. The
   * dialog is shown when the user asked to see it on every update, when no policy is stored, or
   * when the stored one is not among the available ones; the choice and the show-again flag are
   * then written into the settings bean. Example: a stored policy id that findPolicy cannot
   * resolve gives a null policy, so the dialog opens even if SHOW_DIALOG_ON_UPDATE is false.
   */
  @Nullable
  public UpdatingPolicy selectUpdatingPolicy(@NotNull final Executor executor) {
    UpdatingPolicy policy = getUpdatingPolicy();

    final Collection<? extends UpdatingPolicy> policies = UpdatingRunningApplicationUtil.getAvailablePolicies(executor, this, false);
    if (policies.isEmpty()) {
      return null;
    }
    if (mySettingsBean.SHOW_DIALOG_ON_UPDATE || policy == null || !policies.contains(policy)) {
      final SelectUpdatingPolicyDialog dialog = new SelectUpdatingPolicyDialog(getProject(), getName(), null, true, policies, policy);
      dialog.show();
      if (dialog.getExitCode() != DialogWrapper.OK_EXIT_CODE) {
        return null;
      }
      policy = dialog.getSelectedPolicy();
      mySettingsBean.UPDATING_POLICY = policy.getId();
      mySettingsBean.SHOW_DIALOG_ON_UPDATE = dialog.isShowDialogAgain();
    }
    return policy;
  }

  @Nullable
  public UpdatingPolicy getUpdateOnFrameDeactivationPolicy() {
    return getUpdateOnFrameDeactivationPolicy(mySettingsBean);
  }

  /**
   * Resolves the policy id stored in the settings bean; the result may be null.
   */
  @Nullable
  public UpdatingPolicy getUpdatingPolicy() {
    return UpdatingRunningApplicationUtil.findPolicy(mySettingsBean.UPDATING_POLICY);
  }

  /**
   * Returning null makes getConfigurationEditor omit the deployment tab.
   */
  @Nullable
  private SettingsEditor<CommonStrategy> createArtifactDeploymentSettingsEditor(@NotNull JavaeeRunConfigurationEditorContext editorContext) {
    final DeploymentProvider deploymentProvider = getDeploymentProvider();
    if (deploymentProvider == null) {
      return null;
    }
    return new DeploymentSettingsPanel(this, deploymentProvider, editorContext);
  }

  /**
   * Deployment settings take precedence; a server model that only deploys at startup supplies its
   * own list; otherwise the list is empty.
   */
  @Override
  public List<Artifact> getDeployedArtifacts() {
    if (myDeploymentSettings != null) {
      return myDeploymentSettings.getDeployedArtifacts();
    }
    else if (myServerModel instanceof DeploysArtifactsOnStartupOnly) {
      return ((DeploysArtifactsOnStartupOnly)myServerModel).getArtifactsToDeploy();
    }
    else {
      return Collections.emptyList();
    }
  }

  /**
   * For a model that only deploys at startup, the artifacts to build are the same list as those
   * deployed.
   */
  @Override
  public List<Artifact> getArtifactsToBuild() {
    if (myDeploymentSettings != null) {
      return myDeploymentSettings.getArtifactsToBuild();
    }
    else if (myServerModel instanceof DeploysArtifactsOnStartupOnly) {
      return ((DeploysArtifactsOnStartupOnly) myServerModel).getArtifactsToDeploy();
    }
    else {
      return Collections.emptyList();
    }
  }

  /**
   * Null when there are no deployment settings.
   */
  @Nullable
  public DeploymentModel getDeploymentModel(final Artifact artifact) {
    return myDeploymentSettings != null ? myDeploymentSettings.getModel(artifact) : null;
  }

  public final AppServerIntegration getIntegration() {
    return myIntegration;
  }

  public JavaeeRunConfigurationCommonSettingsBean getSettingsBean() {
    return mySettingsBean;
  }

  /**
   * The debugger runner settings are told whether the run is local before the state is chosen, so
   * they match the configuration.
   */
  public RunProfileState getState(@NotNull final Executor executor, @NotNull final ExecutionEnvironment env) {
    if (env.getRunnerSettings() instanceof GenericDebuggerRunnerSettings) {
      final GenericDebuggerRunnerSettings debuggerSettings = (GenericDebuggerRunnerSettings)env.getRunnerSettings();
      debuggerSettings.LOCAL = isLocal();
    }
    return isLocal() ? getLocalState(executor, env) : getRemoteState();
  }

  @NotNull
  private RunProfileState getRemoteState() {
    return new J2EERemoteState(this);
  }

  /**
   * The PatchedLocalState branch casts the environment's configuration settings to
   * RunnerSpecificLocalConfigurationBit, which holds because createRunnerSettings creates that
   * type whenever the configuration is local.
   */
  @NotNull
  private RunProfileState getLocalState(@NotNull final Executor executor, @NotNull final ExecutionEnvironment env) {
    final ExecutionHelper executionHelper = new ExecutionHelper(this);
    return myJavaCommandLineStartupPolicy != null
           ? new JavaCommandLineLocalState(myJavaCommandLineStartupPolicy, this, executor, env, executionHelper)
           : new PatchedLocalState((RunnerSpecificLocalConfigurationBit)env.getConfigurationSettings(), this, env.getRunnerSettings(),
                                   env.getExecutor(), executionHelper);
  }

  public boolean isLocal() {
    return mySettingsBean.LOCAL;
  }

  /**
   * Only local per-runner settings are validated; remote ones and null settings pass without
   * checks.
   */
  public void checkRunnerSettings(@NotNull ProgramRunner runner, @Nullable final RunnerSettings runnerSettings, @Nullable final ConfigurationPerRunnerSettings configurationPerRunnerSettings) throws RuntimeConfigurationException {
    if (configurationPerRunnerSettings != null && configurationPerRunnerSettings instanceof RunnerSpecificLocalConfigurationBit) {
      ((RunnerSpecificLocalConfigurationBit)configurationPerRunnerSettings).checkConfiguration(runnerSettings);
    }
  }

  /**
   * Checks run in this order and the first failure is thrown: server, alternative JRE, working
   * directory, server model, browser URL, then deployment and descriptors. The first three throw
   * errors, the URL and deployment checks throw warnings.
   */
  public final void checkConfiguration() throws RuntimeConfigurationException {
    final ApplicationServer applicationServer = getApplicationServer();
    // A disposed server counts as missing; the message depends on whether a name is known at all.
    if (isApplicationServerNeeded() && (applicationServer == null || applicationServer.isDisposed())) {
      final String serverName = getApplicationServerName();
      if (StringUtil.isEmpty(serverName)) {
        throw new RuntimeConfigurationError(J2EEBundle.message("exception.text.application.server.not.specified"));
      }
      else {
        throw new RuntimeConfigurationError(J2EEBundle.message("exception.text.application.server.0.not.configured", serverName));
      }
    }

    if (isAlternativeJreEnabled()) {
      final String jrePath = getAlternativeJrePath();
      if (StringUtil.isEmpty(jrePath)) {
        throw new RuntimeConfigurationError(J2EEBundle.message("exception.text.alternative.jre.not.specified"));
      }

      // The path is accepted if it names a registered JDK or if it points to a JRE home directory.
      if (ProjectJdkTable.getInstance().findJdk(jrePath) == null && !JdkUtil.checkForJre(jrePath)) {
        final String message = ExecutionBundle.message("jre.path.is.not.valid.jre.home.error.message", jrePath);
        throw new RuntimeConfigurationError(message);
      }
    }

    // The working directory is stored with forward slashes and converted to the platform separator
    // before the existence check.
    if (isLocal() && mySettingsBean.WORKING_DIRECTORY != null) {
      CheckUtil.checkExists(J2EEBundle.message("directory.description.working.directory"),
                            mySettingsBean.WORKING_DIRECTORY.replace('/', File.separatorChar), true);
    }

    myServerModel.checkConfiguration();
    // The URL is computed even when opening the browser is off, but it is only validated when that
    // option is on.
    String urlString = getUrlToOpenInBrowser();
    if (mySettingsBean.OPEN_IN_BROWSER) {
      try {
        URL url = new URL(urlString);
        if ( url.getPort() > 65535 || url.getHost() == null) throw new MalformedURLException();
      }
      catch (MalformedURLException e) {
        throw new RuntimeConfigurationWarning(J2EEBundle.message("exception.text.malformed.url", urlString));
      }
    }
    // The default project holds templates, which have no artifacts to check.
    if (!getProject().isDefault()) {
      checkDeploymentModels();
      checkAllDescriptorsDefined();
    }
  }

  public boolean isApplicationServerNeeded() {
    return myServerModel.isApplicationServerNeeded();
  }

  /**
   * Collects the facets included in the deployed artifacts, with duplicates removed and order kept
   * by the LinkedHashSet. For each facet it compares the descriptor metadata that the facet type
   * requires for this integration with the metadata of the descriptors it defines. The first
   * required descriptor that is missing raises a warning whose quick fix opens that facet's
   * descriptor settings.
   */
  private void checkAllDescriptorsDefined() throws RuntimeConfigurationWarning {
    final List<Artifact> artifacts = getDeployedArtifacts();
    Set<JavaeeFacet> facets = new LinkedHashSet<>();
    for (Artifact artifact : artifacts) {
      facets.addAll(JavaeeArtifactUtil.getInstance().getFacetsIncludedInArtifact(getProject(), artifact, null));
    }
    for (final JavaeeFacet facet : facets) {
      final ConfigFile[] defined = facet.getDescriptorsContainer().getConfigFiles();
      Set<ConfigFileMetaData> definedMetadatas = new HashSet<>();
      for (final ConfigFile descriptor : defined) {
        definedMetadatas.add(descriptor.getMetaData());
      }
      final Collection<ConfigFileMetaData> descriptions = ((JavaeeFacetType)facet.getType()).
        getDescriptorsMetaDataProvider().getMetaData(myIntegration);
      for (ConfigFileMetaData data : descriptions) {
        if (!data.isOptional() && !definedMetadatas.contains(data)) {
          final RuntimeConfigurationWarning warning = new RuntimeConfigurationWarning(J2EEBundle.message("exception.text.descriptor.not.defined", data.getTitle()));
          warning.setQuickFix(() -> JavaeeFacetUtil.getInstance().showFacetDescriptorsSettingsEditor(facet));
          throw warning;
        }
      }
    }
  }

  /**
   * Only a local configuration with no deployment models gets the warning; a remote one with none
   * passes, and so does any configuration without a deployment provider.
   */
  private void checkDeploymentModels() throws RuntimeConfigurationException {
    final DeploymentProvider deploymentProvider = getDeploymentProvider();
    if (deploymentProvider == null) {
      return;
    }

    final List<DeploymentModel> models = myDeploymentSettings.getDeploymentModels();
    if (models.isEmpty() && isLocal()) {
      final MarkArtifactForDeploymentQuickFix quickFix = new MarkArtifactForDeploymentQuickFix(getProject(), deploymentProvider);
      throw new RuntimeConfigurationWarning(quickFix.getWarningMessage(), quickFix);
    }
  }

  /**
   * The server model must implement JDOMExternalizable, otherwise this cast throws
   * ClassCastException.
   */
  public final void readExternal(@NotNull final Element element) throws InvalidDataException {
    read(element, ((JDOMExternalizable)myServerModel)::readExternal);
  }

  public void setTemplate(final boolean isTemplate) {
    myServerModel.setTemplate(isTemplate);
  }

  /**
   * Same as readExternal, except the server model's readPersistent reads the server settings.
   */
  public final void readPersistent(@NotNull final Element element) throws InvalidDataException {
    read(element, serverSettingsElement -> myServerModel.readPersistent(serverSettingsElement));
  }
  
  /**
   * Duplicated options are removed first. The server-settings child is used when present, and
   * otherwise the whole element is handed to the server model. Macro expansion runs after the
   * server model has read and before the bean, deployment settings and base class read.
   */
  private void read(@NotNull final Element element, @NotNull Consumer<Element> serverSettingsReader) throws InvalidDataException {
    JDomConvertingUtil.removeDuplicatedOptions(element);
    Element serverSettingsElement = element.getChild(SERVER_SETTINGS_ELEMENT);
    if (serverSettingsElement == null) {
      serverSettingsElement = element;
    }
    serverSettingsReader.accept(serverSettingsElement);

    myApplicationServerName = element.getAttributeValue(APPLICATION_SERVER_NAME);
    // If no server with that name exists for the integration, the server stays null but the name
    // is kept.
    myApplicationServer = ApplicationServersManager.getInstance().findByName(myApplicationServerName, myIntegration);

    // A missing attribute parses as false, and a missing path leaves the field null.
    myAlternativeJreEnabled = Boolean.parseBoolean(element.getAttributeValue(ALTERNATIVE_JRE_ENABLED));
    myAlternativeJrePath = element.getAttributeValue(ALTERNATIVE_JRE_PATH);

    expandServerModelMacros(element);

    XmlSerializer.deserializeInto(mySettingsBean, element);

    if (myDeploymentSettings != null) {
      myDeploymentSettings.readFrom(element);
    }

    super.readExternal(element);

    // Predefined logs are added again only when reading left neither predefined nor custom log
    // files.
    if (getPredefinedLogFiles().isEmpty() && getLogFiles().isEmpty()) {
      addPredefinedLogFiles();
    }
    // Extensions read last, after all of this object's own state is restored.
    JavaRunConfigurationExtensionManager.getInstance().readExternal(this, element);
  }

  /**
   * Each macro pair (name, path) maps a placeholder to the path. Example: the pair ("HOME",
   * "/opt/srv") turns "%IDEA_RUN:HOME%" in the element back into "/opt/srv".
   */
  public void expandServerModelMacros(final Element element) {
    final List<Pair<String, String>> macros = myServerModel.getExternalizationMacros();
    if (!macros.isEmpty()) {
      ExpandMacroToPathMap map = new ExpandMacroToPathMap();
      for (Pair<String, String> macro : macros) {
        map.put(getMacroName(macro.getFirst()), macro.getSecond());
      }
      map.substitute(element, true, true);
    }
  }

  /**
   * Example: "HOME" becomes "%IDEA_RUN:HOME%", the same form collapseServerModelMacros writes.
   */
  private static String getMacroName(final String name) {
    return "%IDEA_RUN:" + name + "%";
  }

  /**
   * Needs the server model to implement JDOMExternalizable, as readExternal does.
   */
  public final void writeExternal(@NotNull final Element element) throws WriteExternalException {
    write(element, ((JDOMExternalizable)myServerModel)::writeExternal);
  }

  public final void writePersistent(@NotNull final Element element) throws WriteExternalException {
    write(element, myServerModel::writePersistent);
  }

  /**
   * The bean is written without default values, the server name prefers the live server's name
   * over the stored one, and the JRE flag is always written. Macros are collapsed after the server
   * settings child and the base class data are in place, so paths in all of them get placeholders.
   * Extensions write after the collapse, so their data is left as is.
   */
  private void write(@NotNull Element element, @NotNull Consumer<Element> serverSettingsWriter) throws WriteExternalException {
    XmlSerializer.serializeInto(mySettingsBean, element, new SkipDefaultValuesSerializationFilters());

    if (myDeploymentSettings != null) {
      myDeploymentSettings.writeTo(element);
    }
    if (myApplicationServer != null) {
      element.setAttribute(APPLICATION_SERVER_NAME, myApplicationServer.getName());
    }
    else if (myApplicationServerName != null) {
      element.setAttribute(APPLICATION_SERVER_NAME, myApplicationServerName);
    }

    element.setAttribute(ALTERNATIVE_JRE_ENABLED, Boolean.toString(myAlternativeJreEnabled));
    if (myAlternativeJrePath != null) {
      element.setAttribute(ALTERNATIVE_JRE_PATH, myAlternativeJrePath);
    }

    Element serverSettingsElement = new Element(SERVER_SETTINGS_ELEMENT);
    serverSettingsWriter.accept(serverSettingsElement);
    element.addContent(serverSettingsElement);

    super.writeExternal(element);
    collapseServerModelMacros(element);
    JavaRunConfigurationExtensionManager.getInstance().writeExternal(this, element);
  }

  /**
   * Reverse of expansion: each path maps to its placeholder. Case matching follows the file
   * system's case sensitivity, while expansion always matches case.
   */
  public void collapseServerModelMacros(final Element element) {
    final List<Pair<String, String>> macros = myServerModel.getExternalizationMacros();
    if (!macros.isEmpty()) {
      ReplacePathToMacroMap macroMap = new ReplacePathToMacroMap();
      for (Pair<String, String> macro : macros) {
        macroMap.put(macro.getSecond(), getMacroName(macro.getFirst()));
      }
      macroMap.substitute(element, SystemInfo.isFileSystemCaseSensitive, true);
    }
  }

  /**
   * Returns the modules included in the deployed artifacts, or an empty array when nothing is
   * deployed.
   */
  @NotNull
  public final Module[] getModules() {
    final List<Artifact> artifacts = getDeployedArtifacts();
    if (artifacts.isEmpty()) {
      return Module.EMPTY_ARRAY;
    }
    else {
      final Set<Module> modules = ArtifactUtil.getModulesIncludedInArtifacts(artifacts, getProject());
      return modules.toArray(Module.EMPTY_ARRAY);
    }
  }

  /**
   * The configuration is first written to XML. After a shallow copy, extension user data is
   * cleared, the server model is cloned and bound to the copy, and the bean and deployment
   * settings are replaced so the copy shares no mutable settings with this object. Reading the XML
   * back into the copy then restores its values. Write and read failures are only logged; a
   * failing model clone throws InternalError.
   */
  public CommonStrategy clone() {
    Element element = new Element("tag");
    try {
      writeExternal(element);
    }
    catch (WriteExternalException e) {
      LOG.error(e);
    }
    CommonStrategy result = (CommonStrategy)super.clone();
    RunConfigurationExtension.cleanExtensionsUserData(result);
    try {
      result.myServerModel = (ServerModel)myServerModel.clone();
    }
    catch (Throwable e) {
      LOG.error(e);
      throw new InternalError();
    }
    result.myServerModel.setCommonModel(result);
    result.mySettingsBean = new JavaeeRunConfigurationCommonSettingsBean();
    result.myDeploymentSettings = createDeploymentSettings(getProject(), result);
    try {
      result.readExternal(element);
    }
    catch (InvalidDataException e) {
      LOG.error(e);
    }
    return result;
  }

  /**
   * LOCAL lives in the bean, so it is persisted and copied with the other settings.
   */
  public final void setLocal(boolean local) {
    mySettingsBean.LOCAL = local;
  }

  public final ApplicationServer getApplicationServer() {
    return myApplicationServer;
  }

  public String getApplicationServerName() {
    return myApplicationServer != null ? myApplicationServer.getName() : myApplicationServerName;
  }

  /**
   * Local runs always use localhost; remote runs use the host stored in the bean.
   */
  public String getHost() {
    return isLocal() ? "localhost" : getRemoteHost();
  }

  /**
   * Local runs take the port from the server model, remote runs take the port stored in the bean.
   */
  public int getPort() {
    return isLocal() ? getServerModel().getLocalPort() : getRemotePort();
  }

  /**
   * The name stays in step with the server; a null server clears both.
   */
  public final void setApplicationServer(final ApplicationServer applicationServer) {
    myApplicationServer = applicationServer;
    myApplicationServerName = applicationServer != null ? applicationServer.getName() : null;
  }

  /**
   * Resolves the name for this integration; an unknown name leaves the server null but keeps the
   * name.
   */
  public void setApplicationServerName(final String applicationServerName) {
    myApplicationServerName = applicationServerName;
    myApplicationServer = ApplicationServersManager.getInstance().findByName(applicationServerName, myIntegration);
  }

  public String getWorkingDirectory() {
    return mySettingsBean.WORKING_DIRECTORY;
  }

  public Collection<? extends DeploymentModel> getDeploymentModels() {
    if (myDeploymentSettings != null) {
      return myDeploymentSettings.getDeploymentModels();
    }
    return Collections.emptyList();
  }

  @Nullable
  public DeploymentSettings getDeploymentSettings() {
    return myDeploymentSettings;
  }

  /**
   * Returns localhost when local, whatever host is stored.
   */
  public final String getRemoteHost() {
    return isLocal() ? "localhost" : mySettingsBean.HOST;
  }

  /**
   * A null stored URL means the server model's default is used, so the URL follows later changes
   * to that default.
   */
  public final String getUrlToOpenInBrowser() {
    final String url = mySettingsBean.OPEN_IN_BROWSER_URL;
    return url == null ? getDefaultUrlForBrowser() : url;
  }

  /**
   * Builds the modules included in the deployed artifacts and the artifacts to build as one task
   * list, which the server model may wrap or replace.
   */
  @NotNull
  public ProjectTask getCompileTask() {
    final Set<Module> modules = ArtifactUtil.getModulesIncludedInArtifacts(getDeployedArtifacts(), getProject());
    final ProjectTaskManager taskManager = ProjectTaskManager.getInstance(getProject());
    ProjectTask modulesBuildTask = taskManager.createModulesBuildTask(modules.toArray(Module.EMPTY_ARRAY), true, true, false);
    ProjectTask buildArtifactsTask = taskManager.createBuildTask(true, getArtifactsToBuild().toArray(new Artifact[0]));
    ProjectTaskList baseTask = ProjectTaskList.asList(modulesBuildTask, buildArtifactsTask);
    return myServerModel.getCompileTask(getProject(), baseTask);
  }

  public DeploymentProvider getDeploymentProvider() {
    return DeploymentManagerEx.getProvider(this);
  }

  /**
   * If the policy's class does not implement createStartupScriptHelper, the JVM throws
   * AbstractMethodError, and the older startup ScriptsHelper is wrapped instead. Returns null
   * without an executable policy.
   */
  @Nullable
  public ScriptHelper createStartupHelper(final ConfigurationInfoProvider provider) {
    if (myExecutableObjectStartupPolicy != null) {
      try {
        return myExecutableObjectStartupPolicy.createStartupScriptHelper(provider.getRunner());
      }
      catch (AbstractMethodError e) {
        return new ScriptHelperWrapper(myExecutableObjectStartupPolicy.getStartupHelper());
      }
    }
    return null;
  }

  /**
   * Same fallback as createStartupHelper, using the shutdown helper.
   */
  @Nullable
  public ScriptHelper createShutdownHelper(final ConfigurationInfoProvider provider) {
    if (myExecutableObjectStartupPolicy != null) {
      try {
        return myExecutableObjectStartupPolicy.createShutdownScriptHelper(provider.getRunner());
      }
      catch (AbstractMethodError e) {
        return new ScriptHelperWrapper(myExecutableObjectStartupPolicy.getShutdownHelper());
      }
    }
    return null;
  }

  /**
   * Null unless an executable policy was given.
   */
  @Nullable
  public EnvironmentHelper getHelper() {
    if (myExecutableObjectStartupPolicy != null) {
      return myExecutableObjectStartupPolicy.getEnvironmentHelper();
    }
    return null;
  }

  public String getDefaultUrlForBrowser() {
    return myServerModel.getDefaultUrlForBrowser();
  }

  public SettingsEditor<? extends CommonModel> getServerSpecificEditor() {
    return myServerModel.getEditor();
  }

  public J2EEServerInstance createServerInstance() throws ExecutionException {
    return myServerModel.createServerInstance();
  }

  public List<Pair<String, Integer>> getAddressesToCheck() {
    return myServerModel.getAddressesToCheck();
  }

  public OutputProcessor createOutputProcessor(final ProcessHandler handler, final J2EEServerInstance instance) {
    return myServerModel.createOutputProcessor(handler, instance);
  }

  public ServerModel getServerModel() {
    return myServerModel;
  }

  /**
   * Returns the stored port even for local runs; getPort is the method that chooses by mode.
   */
  public int getRemotePort() {
    return mySettingsBean.PORT;
  }

  /**
   * Null when the server model does not provide predefined log files.
   */
  @Nullable
  public LogFileOptions getOptionsForPredefinedLogFile(final PredefinedLogFile predefinedLogFile) {
    if (myServerModel instanceof PredefinedLogFilesProvider) {
      return ((PredefinedLogFilesProvider) myServerModel).getOptionsForPredefinedLogFile(predefinedLogFile);
    }
    return null;
  }

  /**
   * The kind of bit created here must match the kind getLocalState casts to, so local runs get the
   * local bit.
   */
  public ConfigurationPerRunnerSettings createRunnerSettings(ConfigurationInfoProvider provider) {
    return isLocal() ? new RunnerSpecificLocalConfigurationBit(provider) : new RunnerSpecificRemoteConfigurationBit(provider);
  }

  public void customizeLogConsole(final LogConsole console) {
    if (myServerModel instanceof LogCustomizer) {
      ((LogCustomizer)myServerModel).customizeLogConsole(console);
    }
  }

  /**
   * Editors exist only without a Java command line policy: local runs get the local panel, remote
   * runs get a panel only for a patchable runner, and otherwise null.
   */
  @Nullable
  public SettingsEditor<ConfigurationPerRunnerSettings> getRunnerSettingsEditor(ProgramRunner runner) {
    if (myJavaCommandLineStartupPolicy == null) {
      if (isLocal()) {
        return new RunnerSpecificLocalPanel();
      }
      if (runner instanceof JavaPatchableProgramRunner) {
        return new RunnerSpecificRemotePanel((JavaPatchableProgramRunner)runner);
      }
    }
    return null;
  }

  /**
   * Clears every log file, including the predefined ones added by the constructor.
   */
  public void initialize() {
    removeAllLogFiles();
  }

  public boolean isSettingsNeeded() {
    return !isJavaPolicy();
  }

  public boolean isJavaPolicy() {
    return myJavaCommandLineStartupPolicy != null;
  }

  /**
   * Storing null when the value equals the default lets the URL follow the default later. This
   * calls equals on the default URL, so the server model must not return null here.
   */
  public void setUrlToOpenInBrowser(@Nullable final String newUrl) {
    mySettingsBean.OPEN_IN_BROWSER_URL = getDefaultUrlForBrowser().equals(newUrl) ? null : newUrl;
  }

  /**
   * Does nothing unless the server model implements AdditionalTabsProvider.
   */
  public void createAdditionalTabComponents(AdditionalTabComponentManager manager, ProcessHandler startedProcess) {
    if (myServerModel instanceof AdditionalTabsProvider) {
      ((AdditionalTabsProvider)myServerModel).createAdditionalTabs(manager, startedProcess);
    }
  }

  public boolean isAlternativeJreEnabled() {
    return myAlternativeJreEnabled;
  }

  public void setAlternativeJreEnabled(final boolean alternativeJreEnabled) {
    myAlternativeJreEnabled = alternativeJreEnabled;
  }

  @Nullable
  public String getAlternativeJrePath() {
    return myAlternativeJrePath;
  }

  public void setAlternativeJrePath(@Nullable final String alternativeJrePath) {
    myAlternativeJrePath = alternativeJrePath;
  }

  /**
   * The alternative JRE is used when enabled and it resolves; a CantRunException or a null result
   * falls back to the project SDK. Returns null when the project is disposed or its SDK is missing
   * or not a Java SDK.
   */
  @Nullable
  public Sdk getJre() {
    if (isAlternativeJreEnabled()) {
      try {
        final Sdk jdk = getAlternativeJre();
        if (jdk != null) {
          return jdk;
        }
      }
      catch (CantRunException e) {
        // fallback to project jdk
      }
    }

    final Project project = getProject();
    if (project.isDisposed()) {
      return null;
    }
    final Sdk jdk = ProjectRootManager.getInstance(project).getProjectSdk();
    if (jdk == null || !(jdk.getSdkType() instanceof JavaSdkType)) {
      LOG.debug("Neither alternative nor project JRE are configured");
      return null;
    }
    return jdk;
  }

  /**
   * Null when no path is set or the project is disposed; an invalid path raises CantRunException.
   */
  @Nullable
  private Sdk getAlternativeJre() throws CantRunException {
    final String jrePath = getAlternativeJrePath();
    final Project project = getProject();
    if (jrePath != null && !project.isDisposed()) {
      return JavaParametersUtil.createProjectJdk(project, jrePath);
    }
    return null;
  }

  /**
   * Null unless updating on frame deactivation is on. Reloading classes and resources takes
   * precedence over hot swapping classes, which takes precedence over reloading resources only.
   */
  @Nullable
  public static UpdatingPolicy getUpdateOnFrameDeactivationPolicy(final JavaeeRunConfigurationCommonSettingsBean settingsBean) {
    if (settingsBean.UPDATE_ON_FRAME_DEACTIVATION) {
      if (settingsBean.UPDATE_CLASSES_ON_FRAME_DEACTIVATION) {
        return ReloadClassesAndResourcesUpdatingPolicy.getInstance();
      }
      else if (settingsBean.HOT_SWAP_CLASSES_ON_FRAME_DEACTIVATION) {
        return HotSwapClassesUpdatingPolicy.getInstance();
      }
      else {
        return ReloadResourcesUpdatingPolicy.getInstance();
      }
    }
    return null;
  }

  /**
   * Adapts an older ScriptsHelper to the ScriptHelper type; with a null delegate it gives no
   * default script.
   */
  private static class ScriptHelperWrapper extends ScriptHelper {
    private final ScriptsHelper myDelegate;

    ScriptHelperWrapper(ScriptsHelper delegate) {
      myDelegate = delegate;
    }

    public ExecutableObject getDefaultScript(CommonModel commonModel) {
      return myDelegate == null ? null : myDelegate.getDefaultScript(commonModel);
    }
  }

  /**
   * A new configuration with no server gets the first registered server for this integration, or
   * stays without one when none is registered.
   */
  @Override
  public void onNewConfigurationCreated() {
    super.onNewConfigurationCreated();
    if (getApplicationServer() == null) {
      List<ApplicationServer> servers = ApplicationServersManager.getInstance().getApplicationServers(getIntegration());
      setApplicationServer(ContainerUtil.getFirstItem(servers, null));
    }
    myServerModel.onNewConfigurationCreated();
  }

  public void onConfigurationCopied() {
    myServerModel.onConfigurationCopied();
  }

  /**
   * Remote configurations always ask before restarting; local ones let the execution helper
   * decide.
   */
  @Override
  public RestartSingletonResult restartSingleton(@NotNull ExecutionEnvironment environment) {
    if (!isLocal()) {
      return RestartSingletonResult.ASK_AND_RESTART;
    }
    return ExecutionHelper.restart(this, environment.getExecutor());
  }

  public boolean needsToBeMigrated() {
    return myServerModel.needsToBeMigrated();
  }
}
