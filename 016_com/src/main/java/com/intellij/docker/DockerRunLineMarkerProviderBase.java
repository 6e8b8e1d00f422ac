/*
 * Builds gutter markers whose popup menus let the user run, edit or create Docker deployment run
 * configurations for the file the marker sits in. RunConfigLineMarkerInfo puts a centered icon on
 * a PSI element. Each time its popup is requested, it resolves that element's virtual file and
 * asks the subclass for a menu through computeGutterPopup, passing a DockerRunConfigurationCreator
 * bound to the element's project. The nested action classes all do their work through that one
 * creator instance. DockerRunConfig, dockerConfigs and allServersExceptKnowns let a subclass
 * separate existing configurations for the file from Docker servers not yet used by them, and
 * combineActions merges the resulting two action lists.
 */
package com.intellij.docker;

import com.intellij.codeInsight.daemon.LineMarkerInfo;
import com.intellij.codeInsight.daemon.LineMarkerProvider;
import com.intellij.docker.deploymentSource.DockerSingletonDeploymentSourceType;
import com.intellij.docker.i18n.DockerBundle;
import com.intellij.execution.RunManager;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.Separator;
import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.remoteServer.configuration.RemoteServer;
import com.intellij.remoteServer.configuration.RemoteServersManager;
import com.intellij.remoteServer.configuration.deployment.DeploymentSourceType;
import com.intellij.remoteServer.impl.configuration.deployment.DeployToServerRunConfiguration;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.Icon;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Support class for Docker run line marker providers
 */
public abstract class DockerRunLineMarkerProviderBase implements LineMarkerProvider {

  /**
   * Returns every remote server registered under the Docker cloud type, as held by
   * RemoteServersManager; allServersExceptKnowns filters this list by name.
   */
  protected static List<RemoteServer<DockerCloudConfiguration>> listAllDockerAccounts() {
    return RemoteServersManager.getInstance().getServers(DockerCloudType.getInstance());
  }

  /**
   * Every marker built by RunConfigLineMarkerInfo shows this same tooltip, whatever element it is
   * attached to.
   */
  public static @Nls String getGenericTooltip() {
    return DockerBundle.message("DockerRunLineMarkerProviderBase.tooltip");
  }

  /**
   * Returns null when both lists are empty so the caller gets no menu at all; otherwise entries
   * for existing configurations always come before entries for new ones.
   */
  protected static @Nullable ActionGroup combineActions(@NotNull List<? extends AnAction> existingRunConfigsActions,
                                                        @NotNull List<? extends AnAction> newRunConfigActions) {
    if (existingRunConfigsActions.isEmpty() && newRunConfigActions.isEmpty()) {
      return null;
    }
    DefaultActionGroup result = new DefaultActionGroup();
    for (AnAction next : existingRunConfigsActions) {
      result.addAction(next);
    }
    // A separator is added only between two non-empty groups: 2 existing and 1 new give 4 entries,
    // while 0 existing and 3 new give 3 entries with no leading separator.
    if (!existingRunConfigsActions.isEmpty() && !newRunConfigActions.isEmpty()) {
      result.addAction(new Separator());
    }
    for (AnAction next : newRunConfigActions) {
      result.addAction(next);
    }
    return result;
  }

  /**
   * The marker spans the element's whole text range, and its tooltip function ignores its argument
   * and returns the generic text.
   */
  protected static abstract class RunConfigLineMarkerInfo extends LineMarkerInfo<PsiElement> {
    public RunConfigLineMarkerInfo(@NotNull PsiElement psi, @NotNull Icon icon) {
      super(psi, psi.getTextRange(), icon, whatever -> getGenericTooltip(), null, GutterIconRenderer.Alignment.CENTER);
    }

    @Override
    public @NotNull GutterIconRenderer createGutterRenderer() {
      return new LineMarkerGutterIconRenderer<>(this) {
        @Override
        public AnAction getClickAction() {
          // The icon has no direct click action of its own; its menu content comes from
          // getPopupMenuActions below.
          return null;
        }

        @Override
        public boolean isNavigateAction() {
          return true;
        }

        @Override
        public @Nullable ActionGroup getPopupMenuActions() {
          PsiElement psi = getElement();
          // getElement can return null once the marked element is gone, and then no menu is
          // offered.
          if (psi == null) {
            return null;
          }
          // PSI without a containing file, or a file not backed by a virtual file, yields no menu.
          VirtualFile vFile = Optional.ofNullable(psi.getContainingFile()).map(PsiFile::getVirtualFile).orElse(null);
          // A fresh creator is built for each request, bound to the element's current project.
          return vFile == null ? null : computeGutterPopup(new DockerRunConfigurationCreator(psi.getProject()), vFile);
        }
      };
    }

    /**
     * Subclasses build the menu here and may return null, for example when combineActions receives
     * two empty lists.
     */
    protected abstract ActionGroup computeGutterPopup(@NotNull DockerRunConfigurationCreator helper, @NotNull VirtualFile vFile);
  }

  /**
   * Shares one creator between actions; the project each action works on is always the creator's
   * project.
   */
  protected static abstract class RunConfigActionBase extends AnAction {
    private final DockerRunConfigurationCreator myHelper;

    protected RunConfigActionBase(@NotNull DockerRunConfigurationCreator helper) {
      myHelper = helper;
    }

    protected @NotNull DockerRunConfigurationCreator getHelper() {
      return myHelper;
    }

    protected @NotNull Project getProject() {
      return myHelper.getProject();
    }
  }

  /**
   * Passes the stored settings to the creator's openForEditingAndExecute together with a dialog
   * title.
   */
  protected static class EditExistingRunConfig extends RunConfigActionBase {
    private final RunnerAndConfigurationSettings myRunConfig;

    public EditExistingRunConfig(@NotNull DockerRunConfigurationCreator helper, @NotNull DockerRunConfig wrapper) {
      // Unwraps the Docker wrapper so both constructors keep the same settings object.
      this(helper, wrapper.getSettings());
    }

    public EditExistingRunConfig(@NotNull DockerRunConfigurationCreator helper,
                                 @NotNull RunnerAndConfigurationSettings runConfig) {
      super(helper);
      myRunConfig = runConfig;
      getTemplatePresentation().setText(
        DockerBundle.messagePointer("DockerRunLineMarkerProviderBase.EditExistingRunConfig.text", myRunConfig.getName()));
      getTemplatePresentation().setIcon(AllIcons.Actions.EditSource);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      getHelper().openForEditingAndExecute(myRunConfig,
                                           DockerBundle.message("DockerRunLineMarkerProviderBase.EditExistingRunConfig.dialogTitle"));
    }
  }

  protected static class RunExistingRunConfig extends RunConfigActionBase {
    private final @NotNull DockerRunConfig myWrapper;

    public RunExistingRunConfig(@NotNull DockerRunConfigurationCreator helper, @NotNull DockerRunConfig wrapper) {
      super(helper);
      myWrapper = wrapper;
      getTemplatePresentation().setText(DockerBundle.messagePointer("DockerRunLineMarkerProviderBase.RunExistingRunConfig.text",
                                                                    myWrapper.getRunConfigName()));
      getTemplatePresentation().setIcon(AllIcons.RunConfigurations.TestState.Run);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      // This changes the wrapped deployment configuration itself, so the build-only flag stays
      // false after this run too.
      myWrapper.setBuildOnly(false);
      getHelper().executeConfiguration(myWrapper.getSettings());
    }
  }

  /**
   * Creates a new configuration for the file on one chosen Docker server, lets subclasses adjust
   * and store it, then executes it.
   */
  protected static class FireAsTemporaryRunConfigAction extends RunConfigActionBase {
    private final @NotNull VirtualFile mySourceFile;
    private final @NotNull RemoteServer<DockerCloudConfiguration> myDocker;
    private final @NotNull DockerSingletonDeploymentSourceType mySourceType;

    public FireAsTemporaryRunConfigAction(@NotNull DockerRunConfigurationCreator helper, @NotNull VirtualFile sourceFile,
                                          @NotNull DockerSingletonDeploymentSourceType sourceType,
                                          @NotNull RemoteServer<DockerCloudConfiguration> docker) {
      super(helper);
      mySourceFile = sourceFile;
      mySourceType = sourceType;
      myDocker = docker;
      getTemplatePresentation().setText(DockerBundle.messagePointer("DockerRunLineMarkerProviderBase.RunAsTemporaryRunConfig.text",
                                                                    docker.getName()));
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      RunnerAndConfigurationSettings runConfig = getHelper().createConfiguration(mySourceType, mySourceFile, myDocker);
      DockerRunConfig dockerRunConfig = DockerRunConfig.wrapIfDocker(runConfig);
      // The creator is expected to return a Docker deployment for a Docker source type; this check
      // runs only when assertions are enabled.
      assert dockerRunConfig != null;
      // Order matters: the customize hook runs before remember, so the stored settings already
      // carry subclass changes, and execution comes last.
      customize(dockerRunConfig);
      remember(dockerRunConfig);
      getHelper().executeConfiguration(runConfig);
    }

    /**
     * Empty by default; subclasses override it to change the new configuration before it is stored
     * and executed.
     */
    protected void customize(DockerRunConfig runConfig) {
    }

    /**
     * Subclasses may override this to change how or whether the new configuration is stored; by
     * default the creator stores its settings.
     */
    protected void remember(DockerRunConfig runConfig) {
      getHelper().rememberConfiguration(runConfig.getSettings());
    }
  }

  protected static class ConfigureNewRunConfig extends RunConfigActionBase {
    private final VirtualFile mySourceFile;
    /**
     * The server may be null; it is passed unchanged to createConfiguration.
     */
    private final RemoteServer myDocker;
    private final DockerSingletonDeploymentSourceType mySourceType;

    public ConfigureNewRunConfig(@NotNull DockerRunConfigurationCreator helper, @NotNull VirtualFile sourceFile,
                                 @NotNull DockerSingletonDeploymentSourceType sourceType, @Nullable RemoteServer<?> docker) {
      super(helper);
      mySourceFile = sourceFile;
      mySourceType = sourceType;
      myDocker = docker;
      getTemplatePresentation().setText(DockerBundle.messagePointer("DockerRunLineMarkerProviderBase.ConfigureNewRunConfig.text"));
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      RunnerAndConfigurationSettings runConfig = getHelper().createConfiguration(mySourceType, mySourceFile, myDocker);
      customizeRunConfig(runConfig);
      // The configuration is stored through the creator before the editing dialog opens, after the
      // customize hook has run.
      getHelper().rememberConfiguration(runConfig);

      getHelper().openForEditingAndExecute(runConfig,
                                           DockerBundle.message("DockerRunLineMarkerProviderBase.ConfigureNewRunConfig.dialogTitle"));
    }

    /**
     * Empty by default; runs before the configuration is stored and shown for editing.
     */
    protected void customizeRunConfig(@NotNull RunnerAndConfigurationSettings runConfig) {
    }
  }

  @Deprecated()
  public static final class DockerRunConfig extends com.intellij.docker.deployment.DockerRunConfig {
    private final RunnerAndConfigurationSettings mySettings;

    public static @Nullable DockerRunConfig wrapIfDocker(@NotNull RunnerAndConfigurationSettings settings) {
      // wrapImpl in the parent class decides whether the settings are a Docker deployment and
      // returns null otherwise; the lambda keeps the original settings inside the wrapper.
      return wrapImpl(settings, (runConfiguration, deployment, sourceType) -> new DockerRunConfig(settings, runConfiguration, deployment, sourceType));
    }

    public static @NotNull List<DockerRunConfig> dockerConfigs(@NotNull Project project, @NotNull VirtualFile vFile,
                                                               @NotNull DeploymentSourceType<?> expectedType) {
      RunManager runManager = RunManager.getInstance(project);
      // Scans every run configuration of the project and keeps only Docker ones whose source type
      // equals expectedType and whose deployment points at vFile, in RunManager's order.
      return runManager.getAllSettings().stream()
          .map(DockerRunConfig::wrapIfDocker)
          .filter(Objects::nonNull)
          .filter(wrapper -> wrapper.hasDeploymentSourceOfType(expectedType))
          .filter(wrapper -> wrapper.isForVirtualFile(vFile))
          .collect(Collectors.toList());
    }

    private DockerRunConfig(
      @NotNull RunnerAndConfigurationSettings settings,
      @NotNull DeployToServerRunConfiguration<?, ?> runConfiguration,
      @NotNull DockerDeploymentConfiguration deployment,
      @NotNull DockerSingletonDeploymentSourceType sourceType) {
      super(runConfiguration, deployment, sourceType);
      mySettings = settings;
    }

    public @NotNull RunnerAndConfigurationSettings getSettings() {
      return mySettings;
    }

    public @NotNull DeployToServerRunConfiguration<DockerCloudConfiguration, DockerDeploymentConfiguration> getConfig() {
      return getRunConfigurationImpl();
    }

    public DockerDeploymentConfiguration getDeploymentConfiguration() {
      return getConfig().getDeploymentConfiguration();
    }

    public void setBuildOnly(boolean buildOnly) {
      getConfig().getDeploymentConfiguration().setBuildOnly(buildOnly);
    }

    public boolean hasDeploymentSourceOfType(@NotNull DeploymentSourceType<?> expectedType) {
      // Compares source types by equals, so only a configuration of exactly this source type
      // matches.
      return expectedType.equals(getSourceType());
    }

    public boolean isForVirtualFile(@Nullable VirtualFile file) {
      // A null file never matches; otherwise the comparison is delegated to ProjectAwareHelper
      // with the configuration's own project.
      return file != null && DockerDeploymentConfiguration.ProjectAwareHelper.isForSameFile(getRunConfiguration().getProject(), getDeployment(), file);
    }

    public @NotNull String getRunConfigName() {
      return mySettings.getName();
    }
  }

  private static Set<String> distinctServerNames(@NotNull Collection<? extends DockerRunConfig> runConfigs) {
    // Configurations without a server name are skipped and repeated names collapse into one entry.
    return runConfigs.stream()
      .map(dockerRC -> dockerRC.getConfig().getServerName())
      .filter(Objects::nonNull)
      .collect(Collectors.toSet());
  }

  /**
   * Example: accounts A, B and C with configurations on A, A and none return B and C, keeping the
   * order of listAllDockerAccounts.
   */
  protected static List<RemoteServer<DockerCloudConfiguration>> allServersExceptKnowns(@NotNull List<? extends DockerRunConfig> runConfigs) {
    Set<String> knownServerNames = distinctServerNames(runConfigs);
    return ContainerUtil.filter(listAllDockerAccounts(), server -> !knownServerNames.contains(server.getName()));
  }
}
