/*
 * Turns the build part of the configuration into an agent deployment that only builds an image,
 * from a Dockerfile, under one tag, and passes the agent's build stream to printAndFind. Each
 * streamed item is read as a build response for printing. When the stream ends, the image is
 * looked up by that same tag, so the tag set here also identifies the result.
 */
package com.intellij.docker.remote.run.target.prepare;

import com.github.dockerjava.api.model.BuildResponseItem;
import com.intellij.docker.agent.DockerAgentApplication;
import com.intellij.docker.agent.DockerAgentDeploymentConfig;
import com.intellij.docker.agent.DockerAgentSourceType;
import com.intellij.docker.agent.progress.DockerResponseItem;
import com.intellij.docker.agent.progress.TtySink;
import com.intellij.docker.remote.run.runtime.RemoteDockerRuntime;
import com.intellij.docker.remote.run.target.configuration.DockerTargetEnvironmentConfiguration;
import com.intellij.execution.target.LanguageRuntimeConfiguration;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;

import java.io.File;
import java.util.concurrent.CompletableFuture;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Builds the run target's image from its Dockerfile and tags it; a relative Dockerfile or context folder is taken
 * from the project's folder, and the context folder is the Dockerfile's folder where none is given.
 */
public class BuildImageOperation extends PrepareImageOperation {
  private final Project myProject;
  private final DockerTargetEnvironmentConfiguration.BuildImageConfig myConfig;

  public BuildImageOperation(@NotNull Project project, @NotNull DockerTargetEnvironmentConfiguration configuration,
                             @NotNull RemoteDockerRuntime docker, @NotNull TtySink ttySink) {
    super(docker, ttySink);
    myProject = project;
    myConfig = configuration.getValues().getBuildImageConfig();
  }

  @Override
  public @NotNull CompletableFuture<DockerAgentApplication> perform(@Nullable LanguageRuntimeConfiguration runtime) {
    String tag = myConfig.getBuiltImageTag();
    File dockerfile = file(myConfig.getDockerfilePath());
    File context = file(myConfig.getContextFolder());
    DockerAgentDeploymentConfig build = new DockerAgentDeploymentConfig.Adapter() {
      @Override
      public String sourceType() {
        return DockerAgentSourceType.DOCKERFILE.name();
      }

      @Override
      public boolean isBuildImageOnly() {
        return true;
      }

      @Override
      public String[] getImageTags() {
        // The image gets exactly this one tag, the same string that is passed to printAndFind
        // below.
        return new String[]{tag};
      }

      @Override
      public File getFile() {
        return dockerfile;
      }

      @Override
      public File getCustomContextFolder() {
        return context;
      }
    };
    return printAndFind(myDocker.asyncBuildImage(build),
                        json -> DockerResponseItem.fromAgentBuildItem(read(json, BuildResponseItem.class)).build(), tag);
  }

  /**
   * A blank or whitespace-only path gives null, and an absolute path is kept. A relative path is
   * resolved against the project's base path, or kept relative when the project has none. Example:
   * docker/Dockerfile in a project at /home/me/app becomes /home/me/app/docker/Dockerfile.
   */
  private File file(String path) {
    if (StringUtil.isEmptyOrSpaces(path)) return null;
    File file = new File(path);
    return file.isAbsolute() || myProject.getBasePath() == null ? file : new File(myProject.getBasePath(), path);
  }
}
