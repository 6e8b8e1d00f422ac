/*
 * Adds a before-run step that launches a Docker run configuration ahead of the main one and waits
 * for the result. A task is built only when an adapter factory is found for the main
 * configuration, and the factory's adapter becomes the task's request. configureTask binds that
 * request to the configuration, shows an editor dialog and writes the edits back only on OK.
 * executeTask gets a launcher from the task's target configuration and blocks up to two minutes on
 * a future that the launcher completes; failures are reported through a notifier and return false.
 */
package com.intellij.docker.debug;

import com.intellij.docker.i18n.DockerBundle;
import com.intellij.docker.remoteDebug.RemoteServerRequest;
import com.intellij.docker.remoteDebug.RemoteServerRequestAdapterFactory;
import com.intellij.execution.BeforeRunTaskProvider;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunConfigurationBase;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.notification.NotificationGroup;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogBuilder;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.MessageType;
import com.intellij.openapi.util.Key;
import com.intellij.remoteServer.util.CloudNotifier;

import icons.DockerIcons;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.swing.Icon;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The extension point runs behavior before the main execution.
 * <p>
 * Tasks are created and configured through the {@link RemoteServerRequestAdapterFactory}
 * found for the main run configuration.
 *
 * @see RemoteServerRequestAdapterFactory
 */
public class DockerBeforeRunTaskProvider extends BeforeRunTaskProvider<DockerBeforeRunTask> implements DumbAware {

  /**
   * Key under which the platform registers this provider; getInstance looks the provider up by it
   * and getId returns it.
   */
  static final Key<DockerBeforeRunTask> ID = Key.create(DockerBeforeRunTask.class.getName());
  /**
   * Single notifier used by every failure branch of executeTask to show its error message.
   */
  private final CloudNotifier myNotifier =
    new CloudNotifier(NotificationGroup.createIdWithTitle("Docker Before Run Task", DockerBundle.message("DockerBeforeRunTaskProvider.notifier")));
  private final Project myProject;

  public static DockerBeforeRunTaskProvider getInstance(@NotNull Project project) {
    // The cast holds only if the provider registered under ID is this class.
    return (DockerBeforeRunTaskProvider)BeforeRunTaskProvider.getProvider(project, ID);
  }

  public DockerBeforeRunTaskProvider(@NotNull Project project) {
    myProject = project;
  }

  @Override
  public Key<DockerBeforeRunTask> getId() {
    return ID;
  }

  @Override
  public String getName() {
    return DockerBundle.message("DockerBeforeRunTaskProvider.name");
  }

  @Override
  public @Nullable Icon getIcon() {
    return DockerIcons.Docker;
  }

  @Nullable
  @Override
  public Icon getTaskIcon(DockerBeforeRunTask task) {
    // A null task or a task with no Docker run configuration yields no icon.
    return Optional.ofNullable(task)
      .map(t -> t.getDockerRunConfig())
      .map(
        rc -> DockerRunConfigurationUtils.getRunConfigurationIcon(rc)
      )
      .orElse(null);
  }


  @Override
  public String getDescription(DockerBeforeRunTask task) {
    final String dockerConfigName = Optional.ofNullable(task)
      .map(t -> t.getDockerRunConfig())
      .map(rc -> rc.getName())
      .orElse(null);
    // If the task, its Docker configuration or its name is null, the description falls back to the
    // base one.
    if (dockerConfigName != null) {
      return DockerBundle.message("DockerBeforeRunTaskProvider.description", dockerConfigName);
    }
    return super.getDescription(task);
  }

  @Override
  public @Nullable DockerBeforeRunTask createTask(@NotNull RunConfiguration runConfiguration) {
    // The default project never gets a task.
    if (myProject.isDefault()) {
      return null;
    }

    // A task is created only when a factory matches the configuration and that factory yields an
    // adapter; otherwise null is returned.
    final RemoteServerRequestAdapterFactory factory = RemoteServerRequestAdapterFactory.findAdapterFactory(runConfiguration);
    if (factory == null) return null;
    final RemoteServerRequest adapter = factory.createAdapter();
    if (adapter == null) return null;
    return new DockerBeforeRunTask(myProject, adapter);
  }

  @Override
  public boolean executeTask(@NotNull DataContext context, @NotNull RunConfiguration configuration, @NotNull ExecutionEnvironment env, @NotNull DockerBeforeRunTask task) {
    final DockerBeforeRunTask.TargetRunConfig targetRunConfig = task.getTargetRunConfig();
    // With no target configuration the step fails at once, and nothing is launched.
    if (targetRunConfig == null) {
      return false;
    }
    final DockerBeforeRunTaskLauncherBase launcher = targetRunConfig.createLauncher(env, task);
    CompletableFuture<String> promise = new CompletableFuture<>();
    try {
      // The launcher is expected to complete the promise, and get blocks the calling thread for at
      // most two minutes.
      launcher.startAsBeforeRunStep(promise);
      final String dockerOk = promise.get(2, TimeUnit.MINUTES);
      // Only the string "true" in any case counts as success: "TRUE" passes, while "false" or null
      // fails.
      return "true".equalsIgnoreCase(dockerOk);
    }
    catch (TimeoutException | InterruptedException ex) {
      myNotifier.showMessage(DockerBundle.message("DockerBeforeRunTaskProvider.error.unable.to.locate.started.container"), MessageType.ERROR);
      return false;
    }
    catch (RuntimeConfigurationException e) {
      myNotifier.showMessage(DockerBundle.message("DockerBeforeRunTaskProvider.error.configuration.error", e.getMessage()), MessageType.ERROR);
      return false;
    }
    catch (ExecutionException e) {
      // Raised, for example, when the future completes exceptionally; the cause's message is
      // shown.
      myNotifier.showMessage(DockerBundle.message("DockerBeforeRunTaskProvider.error.launch.error", e.getMessage()), MessageType.ERROR);
      return false;
    }
  }

  @Override
  public boolean isConfigurable() {
    return true;
  }

  /**
   * @param configuration the main configuration
   * @param task          the before run task itself, which was created by this provider
   * @return true if user edited task in the UI.
   */
  @Override
  public boolean configureTask(@NotNull RunConfiguration configuration, @NotNull DockerBeforeRunTask task) {

    // With no matching factory no dialog opens, and false reports the task as unedited.
    final RemoteServerRequestAdapterFactory factory = RemoteServerRequestAdapterFactory.findAdapterFactory(configuration);
    if (factory == null) {
      return false;
    }

    final RemoteServerRequest request = task.getRequest();
    // The task's request is bound to this main configuration before the editor is built from the
    // task.
    factory.bind(request, configuration);

    final DockerBeforeRunTaskUI editor = new DockerBeforeRunTaskUI(configuration.getProject(), factory, task);
    // Task state is loaded into the editor before its component is created.
    editor.resetFrom();
    final JComponent ui = editor.createUI();

    final DialogBuilder builder = new DialogBuilder(myProject);
    builder.setTitle(DockerBundle.message("DockerBeforeRunTaskProvider.Dialog.title"));
    // DialogBuilder remembers the dialog size under this key.
    builder.setDimensionServiceKey("#DockerBeforeRunTaskProvider");
    builder.addOkAction();
    builder.addCancelAction();
    builder.setCenterPanel(ui);
    builder.setPreferredFocusComponent(ui);

    // Cancel or close leaves the task untouched and returns false.
    if (builder.show() == DialogWrapper.OK_EXIT_CODE) {
      editor.applyTo(task);
      return true;
    }
    return false;
  }
}
