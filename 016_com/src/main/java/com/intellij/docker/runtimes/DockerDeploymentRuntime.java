/*
 * Turns one deployment task into a runtime of the Docker server and runs it through the agent. The
 * constructor names the runtime from the task. deploy then wraps the task's settings in an
 * AgentConfig, picks a path mapper, and hands the work to the server's task executor. There the
 * agent creates the deployment and deploys it under that name, and the callback then gets either
 * this runtime or the error message. AgentConfig reads the settings object each time a getter is
 * called. It gives Dockerfile-only settings (file, context folder, build options, build-only) only
 * when the task's source is a Dockerfile source.
 */
package com.intellij.docker.runtimes;

import com.intellij.docker.DockerAgentPathMapperImpl;
import com.intellij.docker.DockerDeploymentConfiguration;
import com.intellij.docker.agent.DockerAgentDeployment;
import com.intellij.docker.agent.DockerAgentDeploymentConfig;
import com.intellij.docker.agent.DockerAgentPathMapper;
import com.intellij.docker.agent.DockerAgentSourceType;
import com.intellij.docker.agent.settings.DockerEnvVar;
import com.intellij.docker.agent.settings.DockerLink;
import com.intellij.docker.agent.settings.DockerPortBinding;
import com.intellij.docker.agent.settings.DockerVolumeBinding;
import com.intellij.docker.deploymentSource.DockerFileDeploymentSourceType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remoteServer.runtime.Deployment;
import com.intellij.remoteServer.runtime.deployment.DeploymentLogManager;
import com.intellij.remoteServer.runtime.deployment.DeploymentTask;
import com.intellij.remoteServer.runtime.deployment.ServerRuntimeInstance;
import com.intellij.remoteServer.util.CloudLoggingHandlerImpl;
import com.intellij.remoteServer.util.ServerRuntimeException;
import com.intellij.util.execution.ParametersListUtil;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A container run from an image or from a Dockerfile's image, or only the image built, as a deployment task asks: the agent creates
 * and deploys it, and this runtime then stands for it under its group.
 */
public class DockerDeploymentRuntime extends DockerApplicationRuntime {
  /**
   * The task whose configuration and source decide both the runtime's name and everything the
   * agent is told.
   */
  private final DeploymentTask<DockerDeploymentConfiguration> myTask;
  /**
   * Passed to the agent inside a CloudLoggingHandlerImpl when the deployment is created.
   */
  private final DeploymentLogManager myLogManager;

  public DockerDeploymentRuntime(@NotNull DockerRuntimeContext context,
                                 @NotNull DeploymentTask<DockerDeploymentConfiguration> task,
                                 @NotNull DeploymentLogManager logManager,
                                 @NotNull DockerParentRuntime parent) {
    // The name is worked out by a static method because nothing of the instance may be used before
    // the super call.
    super(context, deploymentName(task), parent);
    myTask = task;
    myLogManager = logManager;
  }

  /** The container's name, else the image's first tag, else the source's name. */
  private static String deploymentName(@NotNull DeploymentTask<DockerDeploymentConfiguration> task) {
    DockerDeploymentConfiguration configuration = task.getConfiguration();
    // A blank or whitespace-only container name is skipped, so "  " falls through to the tags.
    if (!StringUtil.isEmptyOrSpaces(configuration.getContainerName())) return configuration.getContainerName();
    String[] tags = configuration.getSeparateImageTags();
    // With no container name and tags ["app:1", "app:latest"], the name is "app:1". With no tags,
    // it is the source's presentable name.
    return tags.length > 0 ? tags[0] : task.getSource().getPresentableName();
  }

  /** Creates and deploys the container or image on the agent's executor; the callback hears of this runtime or of the error. */
  public void deploy(@NotNull ServerRuntimeInstance.DeploymentOperationCallback callback) {
    Project project = myTask.getProject();
    DockerAgentDeploymentConfig config = new AgentConfig(myTask, project);
    // Without a project there is nothing to map against, so paths go through unchanged in both
    // directions.
    DockerAgentPathMapper pathMapper = project == null ? new DockerAgentPathMapper() {
      @Override
      public String expandPath(String target) {
        return target;
      }

      @Override
      public String collapsePath(String target) {
        return target;
      }
    } : new DockerAgentPathMapperImpl(project);
    // The work runs on the server's task executor, so deploy returns at once. Each agent call
    // inside it goes through the agent task executor.
    getTaskExecutor().submit(() -> {
      try {
        // The deployment must be created before it is deployed. setApplication runs only after
        // both calls return, so a failure leaves no application set on this runtime.
        DockerAgentDeployment deployment = getAgentTaskExecutor().execute(
          () -> getAgent().createDeployment(config, new CloudLoggingHandlerImpl(myLogManager), pathMapper));
        getAgentTaskExecutor().execute(() -> deployment.deploy(getApplicationName()));
        setApplication(deployment);
      }
      catch (ServerRuntimeException e) {
        // Only ServerRuntimeException is caught here. The return keeps a failed deployment from
        // also being reported as a success.
        callback.errorOccurred(e.getMessage());
        return;
      }
      // Success is reported outside the try, so a ServerRuntimeException thrown here would not be
      // turned into an error report. A null model is simply not stored.
      Deployment model = callback.succeeded(this);
      if (model != null) setDeploymentModel(model);
    });
  }

  /** The deployment settings as the agent reads them. */
  private static final class AgentConfig implements DockerAgentDeploymentConfig {
    private final DeploymentTask<DockerDeploymentConfiguration> myTask;
    private final DockerDeploymentConfiguration mySettings;
    private final Project myProject;

    AgentConfig(@NotNull DeploymentTask<DockerDeploymentConfiguration> task, @Nullable Project project) {
      myTask = task;
      mySettings = task.getConfiguration();
      myProject = project;
    }

    /**
     * Checked on every call: a Dockerfile source type means the agent builds from a file, and any
     * other means it uses an image.
     */
    private boolean isDockerfile() {
      return myTask.getSource().getType() instanceof DockerFileDeploymentSourceType;
    }

    /**
     * An empty or blank path gives null. Without a project the path is used as is; with one it is
     * resolved through the configuration's project-aware helper.
     */
    private @Nullable File file(@Nullable String path) {
      if (StringUtil.isEmptyOrSpaces(path)) return null;
      return myProject == null ? new File(path) : DockerDeploymentConfiguration.ProjectAwareHelper.getSourceFile(myProject, path);
    }

    /**
     * A blank line gives null, not an empty array. Otherwise the line is split like a command
     * line, so "--rm -e A=1" becomes ["--rm", "-e", "A=1"].
     */
    private static String @Nullable [] options(@Nullable String line) {
      return StringUtil.isEmptyOrSpaces(line) ? null : ParametersListUtil.parseToArray(line);
    }

    @Override
    public String sourceType() {
      // The agent receives the enum constant's name as a string.
      return (isDockerfile() ? DockerAgentSourceType.DOCKERFILE : DockerAgentSourceType.IMAGE).name();
    }

    @Override
    public boolean isBuildImageOnly() {
      // Build-only is ignored for image sources, so those are always run.
      return isDockerfile() && mySettings.isBuildOnly();
    }

    @Override
    public String[] getImageTags() {
      return mySettings.getSeparateImageTags();
    }

    @Override
    public String[] getImplicitlyRequiredImages() {
      return mySettings.getImagesToPullBeforeRun().toArray(new String[0]);
    }

    @Override
    public File getFile() {
      // Image sources have no file, so they get null.
      return isDockerfile() ? file(mySettings.getSourceFilePath()) : null;
    }

    @Override
    public File getCustomContextFolder() {
      return isDockerfile() ? file(mySettings.getContextFolderPath()) : null;
    }

    @Override
    public String[] getCustomBuildOptions() {
      // Build options only exist for Dockerfile sources. Run options below apply to both kinds.
      return isDockerfile() ? options(mySettings.getBuildCliOptions()) : null;
    }

    @Override
    public String[] getCustomRunOptions() {
      return options(mySettings.getRunCliOptions());
    }

    @Override
    public String getContainerName() {
      // nullize makes an empty name null.
      return StringUtil.nullize(mySettings.getContainerName());
    }

    @Override
    public String[] getCommand() {
      return options(mySettings.getCommand());
    }

    @Override
    public String[] getEntrypoint() {
      return options(mySettings.getEntrypoint());
    }

    @Override
    public DockerEnvVar[] getEnvVars() {
      return mySettings.getEnvVars().toArray(new DockerEnvVar[0]);
    }

    @Override
    public DockerLink[] getLinks() {
      return mySettings.getLinks().toArray(new DockerLink[0]);
    }

    @Override
    public DockerPortBinding[] getPortBindings() {
      return mySettings.getPortBindings().toArray(new DockerPortBinding[0]);
    }

    @Override
    public Boolean getPublishAllPorts() {
      return mySettings.isPublishAllPorts();
    }

    @Override
    public DockerVolumeBinding[] getVolumeBindings() {
      return mySettings.getVolumeBindings().toArray(new DockerVolumeBinding[0]);
    }
  }
}
